/*
 * startGravityControl registers an accelerometer listener at game rate and remembers the rocker.
 * Each reading overwrites the rocker's values and asks it to redraw. closeGravityControl
 * unregisters the listener, centres the rocker and forgets it, and can be called whether or not
 * control was ever started.
 */
package et.song.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import et.song.ui.widgets.ETRightRocker;

/**
 * Drives the right rocker from the accelerometer. In landscape, tilting right moves X right and
 * tilting the top edge away moves Y up.
 */
public class GravityUtils {

    private final SensorManager sensorManager;
    private ETRightRocker rocker;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            ETRightRocker r = rocker;
            // Read once into a local, so one update uses one rocker even if closeGravityControl
            // clears the field.
            if (r == null) return;
            float cx = r.getMaxX() / 2f, cy = r.getMaxY() / 2f;
            // One standard gravity (9.81) spans half the range on each axis. With maxX 127, cx is
            // 63.5, and values[1] of 4.905 gives round(63.5 + 31.75) = 95. Y uses values[0] with
            // its sign reversed, and readings beyond one g are clamped below.
            int x = Math.round(cx + event.values[1] / 9.81f * cx);
            int y = Math.round(cy - event.values[0] / 9.81f * cy);
            r.setXV(Math.max(0, Math.min(r.getMaxX(), x)));
            r.setYV(Math.max(0, Math.min(r.getMaxY(), y)));
            r.Refresh();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public GravityUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Returns false when the device has no accelerometer.
     */
    public boolean startGravityControl(ETRightRocker rocker) {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return false;
        this.rocker = rocker;
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void closeGravityControl() {
        if (sensorManager != null) sensorManager.unregisterListener(listener);
        if (rocker != null) {
            rocker.setXV(rocker.getMaxX() / 2);
            rocker.setYV(rocker.getMaxY() / 2);
            rocker.Refresh();
            rocker = null;
        }
    }
}
