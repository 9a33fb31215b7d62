/*
 * Inherits lock false, so on release X re-centres while Y holds. setMaxY zeroes Y again because
 * the parent's setter moves it to the centre.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left stick: Y is the throttle, which starts at 0 and holds where it is let go.
 */
public class ETLeftRocker extends ETRocker {

    public ETLeftRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        yv = 0;
    }

    @Override
    public void setMaxY(int max) {
        super.setMaxY(max);
        yv = 0;
    }
}
