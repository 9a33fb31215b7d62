/*
 * Only a finger lifting counts, so each touch moves the position once however long it lasts, and
 * every event is consumed. onDraw reads the same position and is redrawn after each change.
 * vertical, set by ETTBTrim, switches both the tap halves and the drawing.
 */
package et.song.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal trim bar from 0 to 32, starting at 16. A tap on the right half steps up by one and
 * a tap on the left half steps down. The position is volatile because the send thread reads it.
 */
public class ETTrim extends View {

    private static final int MAX = 32;
    protected boolean vertical = false;
    private volatile int pos = MAX / 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ETTrim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPos() {
        return pos;
    }

    public int getMax() {
        return MAX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean up = vertical ? event.getY() < getHeight() / 2f : event.getX() >= getWidth() / 2f;
            // The step is clamped, so taps past an end do nothing: at 32, an up tap leaves it at
            // 32.
            pos = Math.max(0, Math.min(MAX, pos + (up ? 1 : -1)));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2;
        paint.setColor(Color.GRAY);
        if (vertical) canvas.drawRect(w / 2 - r / 3, 0, w / 2 + r / 3, h, paint);
        else canvas.drawRect(0, h / 2 - r / 3, w, h / 2 + r / 3, paint);
        paint.setColor(Color.WHITE);
        // The thumb's centre runs from one radius inside one end to one radius inside the other,
        // and vertically 0 is at the bottom. Example: a 200 by 40 bar has r 20, so pos 16 puts the
        // centre at 20 + 160*16/32 = 100.
        if (vertical) canvas.drawCircle(w / 2, h - r - (h - 2 * r) * pos / MAX, r, paint);
        else canvas.drawCircle(r + (w - 2 * r) * pos / MAX, h / 2, r, paint);
    }
}
