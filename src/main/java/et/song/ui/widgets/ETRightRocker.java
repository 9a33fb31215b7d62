/*
 * Sets lock in the constructor; a later setLock(false) would make Y hold on release, like the left
 * stick.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right stick: starts centred and springs back to centre on release.
 */
public class ETRightRocker extends ETRocker {

    public ETRightRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        lock = true;
    }
}
