/*
 * setStatus changes only alpha: 1 when active, 0.4 when not. Unlike ViewUtils.setEnabledByAlpha,
 * it leaves the button enabled and clickable.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows an active or inactive state through its alpha.
 */
public class ETButton extends Button {

    public ETButton(Context context) {
        super(context);
    }

    public ETButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(boolean active) {
        setAlpha(active ? 1f : 0.4f);
    }
}
