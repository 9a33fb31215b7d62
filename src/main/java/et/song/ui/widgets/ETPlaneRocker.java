/*
 * Adds only setMode. Any mode other than 1 acts like mode 0, and both axes start at the centre of
 * their ranges.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stick used in track mode. It starts centred; the mode decides whether Y springs back.
 */
public class ETPlaneRocker extends ETRocker {

    public ETPlaneRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mode 1 returns the stick to centre on release; mode 0 centres X and holds Y.
     */
    public void setMode(int mode) {
        lock = mode == 1;
    }
}
