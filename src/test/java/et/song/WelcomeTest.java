package et.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.galvovo.geocodinglibrary.utils.CountrySettingUtils;
import com.vison.baselibrary.activity.LogListActivity;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.LogRecordUtils;
import com.vison.baselibrary.widgets.IndicatorView;

import et.song.vspfv.R;
import et.song.vspfv.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = WelcomeTest.CountryGeocoder.class)
public class WelcomeTest extends AppTest {

    /** The phone's geocoder: every place lies in the country set here. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Read at lookup time and not reset between tests, so each test that needs a location sets
         * it first.
         */
        static String country;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryCode(country);
            return Collections.singletonList(address);
        }
    }

    private WelcomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is WelcomeActivity before building it from that
        // intent.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        return (WelcomeActivity) shown.get();
    }

    @Test
    public void versionTextShowsTheDroneOnceItAnswers() throws Exception {
        drone = new TestDrone("1080P", "V2.4.0", "");
        TextView version = launch().findViewById(R.id.version_tv);
        waitFor(() -> version.getText().toString().contains("firmware"));
        assertEquals("app ver: 1.0\ndev id: 1080P\nfirmware ver: V2.4.0", version.getText().toString());

        // After destroy, neither a firmware change nor a second of looper time reaches the text,
        // so its updates stop with the activity.
        shown.pause().stop().destroy();
        shown = null;
        PlayInfo.firmwareVer = "V2.5.0";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(version.getText().toString().contains("V2.5.0"));
    }

    @Test
    public void sixQuickTapsOnTheVersionOpenTheLogList() throws InterruptedException {
        LogRecordUtils.addLog("drone found");
        WelcomeActivity activity = launch();
        TextView version = activity.findViewById(R.id.version_tv);
        // Six taps 510 ms apart are too slow to count; six in a row open the log list.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(510);
            version.performClick();
        }
        assertNull(next(activity));
        for (int i = 0; i < 6; i++) version.performClick();
        assertEquals(LogListActivity.class.getName(), next(activity));

        ListView list = Robolectric.buildActivity(LogListActivity.class).setup().get().findViewById(android.R.id.list);
        // Entries recorded through LogRecordUtils appear as lines ending in two spaces and the
        // message.
        assertTrue(list.getAdapter().getItem(list.getCount() - 1).toString().endsWith("  drone found"));
    }

    @Test
    public void startWithStorageAccessOpensTheControlScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Start creates DroneFPV under external storage, keeps it with a trailing slash as
        // SAVE_PATH, sets drone3 and opens the control screen.
        File folder = new File(Environment.getExternalStorageDirectory(), "DroneFPV");
        assertTrue(folder.isDirectory());
        assertEquals(folder.getAbsolutePath() + "/", MyApplication.SAVE_PATH);
        assertEquals(DroneEnum.drone3, MyApplication.droneEnum);
        assertEquals(ControlActivity.class.getName(), next(activity));
    }

    @Test
    public void startWithStorageRefusedShowsAnError() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.button_start).performClick();
        // Without grants, Start asks for write access first. Robolectric leaves the request
        // unanswered; after a pause and resume the screen shows the error and opens nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shown.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void helpShowsFourPagesWithAnIndicatorAndCloses() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.button_help).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HelpImagePageActivity help = Robolectric.buildActivity(HelpImagePageActivity.class, intent).setup().get();

        ViewPager pager = help.findViewById(R.id.content_vp);
        IndicatorView indicator = help.findViewById(R.id.indicatorView);
        // Four pages with one indicator child each; the selected child follows the pager.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        pager.setCurrentItem(2);
        assertTrue(indicator.getChildAt(2).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());

        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aPhoneInAnotherCountrySendsItsCodeToTheDroneFourTimes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CountryGeocoder.country = "FR";
        drone = new TestDrone("1080P", "V2.4.0", "US");
        launch();
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Waits for both the drone's code and the network location request, so the simulated fix
        // is not sent before the app listens. The differing country then goes to the drone as four
        // SCFR packets.
        waitFor(() -> "US".equals(MyApplication.countryCode) && !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        shadowOf(locations).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        waitFor(() -> drone.count("SCFR") == 4);
    }

    @Test
    public void theSameCountryIsNotReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CountryGeocoder.country = "US";
        String[] reported = new String[1];
        // The utility gets lowercase us and the geocoder answers US; no report follows, so the
        // comparison ignores case.
        new CountrySettingUtils(RuntimeEnvironment.getApplication(), "us").setDissimilarityListener(c -> reported[0] = c);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reported[0]);
    }
}
