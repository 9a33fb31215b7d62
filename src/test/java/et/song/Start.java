/*
 * Runs the whole start-up once for viewing, not checking. It starts a real Drone on the app's
 * port, opens the manifest's launcher screen, then presses Start with storage allowed. Each screen
 * is saved as a PNG and its state printed. Nothing is asserted; each step only waits or idles the
 * main looper long enough for the screen to fill.
 */
package et.song;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vison.baselibrary.model.ConfigureInfo;

import drone.Drone;
import et.song.vspfv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as its host and the drone stand-in on this
 * machine: the launcher screen from the manifest, then Start as a user who allows storage access.
 * Run by `mvn test -Pstart`; the screens are saved as target/welcome.png and target/control.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Start {

    @Test
    public void start() throws Exception {
        // Uses a plain Drone, not TestDrone, since nothing here reads the packets.
        Drone drone = new Drone(ConfigureInfo.UDP_PORT, "1080P", "V2.4.0", "");
        drone.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest, so the run follows whatever screen the app
        // names there.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView version = welcome.findViewById(R.id.version_tv);
        // Polls up to 100 times at 50 ms. If the firmware line never arrives, the text is printed
        // and saved as it stands.
        for (int i = 0; i < 100 && !version.getText().toString().contains("firmware"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("welcome screen:\n" + version.getText());
        save(welcome, "target/welcome.png");

        // Granted before the tap, so Start goes ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The control screen is built from the intent Start sent, then given 2 s of looper time
        // before its picture is taken.
        Activity control = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("control screen opened: " + control.getClass().getName() + ", photos saved in " + MyApplication.SAVE_PATH);
        save(control, "target/control.png");
        drone.close();
    }

    private static void save(Activity activity, String file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The decor view has the size set by the 640 by 360 dp landscape qualifiers; PNG ignores
        // the quality value.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
