/*
 * Only switches the parent to vertical, which changes both how taps are read and how the bar is
 * drawn; range and start stay those of ETTrim.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical trim bar: a tap on the top half steps up and a tap on the bottom half steps down.
 */
public class ETTBTrim extends ETTrim {

    public ETTBTrim(Context context, AttributeSet attrs) {
        super(context, attrs);
        vertical = true;
    }
}
