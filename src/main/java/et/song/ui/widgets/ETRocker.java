/*
 * A touch sets both values from the finger's place in the view, and release re-centres them as
 * lock says. onDraw places the knob from the same values. Code that writes them through setXV or
 * setYV must call Refresh to redraw. With manual false, touches are ignored and only such outside
 * writers move the stick. Subclasses choose the starting values and the lock.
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
 * Round stick that maps a touch to 0..max on each axis. X grows rightward and Y grows upward.
 * The values are volatile because the send thread reads them.
 */
public class ETRocker extends View {

    protected int maxX = 127;
    protected int maxY = 127;
    protected volatile int xv = 127 / 2;
    protected volatile int yv = 127 / 2;
    protected boolean lock = false;
    protected boolean manual = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ETRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also re-centres the value: setMaxX(200) sets xv to 100.
     */
    public void setMaxX(int max) {
        maxX = max;
        xv = max / 2;
    }

    public void setMaxY(int max) {
        maxY = max;
        yv = max / 2;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setXV(int v) {
        xv = v;
    }

    public void setYV(int v) {
        yv = v;
    }

    public int getXV() {
        return xv;
    }

    public int getYV() {
        return yv;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * Uses postInvalidate, which may be called from a thread other than the UI thread.
     */
    public void Refresh() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manual) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: on a 200 px wide view with maxX 127, a touch at x 100 gives
                // round(100*127/200) = round(63.5) = 64. Touches outside the view are clamped to
                // 0..max. Y is measured from the bottom edge, so it grows upward.
                xv = Math.max(0, Math.min(maxX, Math.round(event.getX() * maxX / getWidth())));
                yv = Math.max(0, Math.min(maxY, Math.round((getHeight() - event.getY()) * maxY / getHeight())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unlocked, Y stays where it was let go so the throttle holds.
                xv = maxX / 2;
                if (lock) yv = maxY / 2;
                break;
            default:
                // Other actions, such as a second finger going down, change nothing but are still
                // consumed.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2, kr = r / 3;
        paint.setColor(Color.GRAY);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre stays one knob radius inside every edge: value 0 puts it at kr and
        // value max at width minus kr. Y is flipped so that max is at the top.
        canvas.drawCircle(kr + (w - 2 * kr) * xv / maxX, h - kr - (h - 2 * kr) * yv / maxY, kr, paint);
    }
}
