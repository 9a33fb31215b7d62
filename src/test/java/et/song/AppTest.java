package et.song;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fh.lib.PlayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app as Android starts it, beside a drone stand-in; static state reset between tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public abstract class AppTest {

    protected TestDrone drone;
    protected ActivityController<?> shown;

    @Before
    public void resetState() {
        PlayInfo.deviceId = null;
        PlayInfo.firmwareVer = null;
        MyApplication.countryCode = null;
        MyApplication.droneEnum = null;
    }

    @After
    public void stop() {
        if (shown != null) shown.pause().stop().destroy();
        if (drone != null) drone.close();
    }

    /** The screen the activity opened last, or null. */
    protected static String next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the next one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper, its clock going on, until the condition holds, for at most 5 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock 20 ms and also sleeps 20 ms of real time, because
        // replies come from other threads; 250 rounds make the 5 s. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
