package et.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.SoundPoolUtil;

import et.song.vspfv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The control screen as Start opens it, read through the frames that reach the drone. */
public class ControlTest extends AppTest {

    protected ControlActivity activity;

    protected ControlActivity open() throws Exception {
        drone = new TestDrone("1080P", "V2.4.0", "");
        // Sets up the save folder that photos, recordings and saved() use.
        MyApplication.getInstance().createFilePath();
        MyApplication.droneEnum = DroneEnum.drone3;
        shown = Robolectric.buildActivity(ControlActivity.class).setup();
        // Lets work posted during start-up run on the main looper.
        idle(100);
        return activity = (ControlActivity) shown.get();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    /** A touch at a fraction of the view's size; up releases it. */
    private void touch(int id, float x, float y, boolean up) {
        View v = view(id);
        // Fractions keep taps independent of layout: x = 1 on a 300 px wide stick lands at 300,
        // its right edge.
        float px = x * v.getWidth(), py = y * v.getHeight();
        // Without an up event the finger stays down, so the stick keeps its deflection in later
        // frames.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        if (up) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
    }

    private static int u(byte b) {
        // Frame bytes are signed in Java; this reads 0xff as 255 rather than -1.
        return b & 0xff;
    }

    @Test
    public void controlsShowWithFramesAndHideWithout() throws Exception {
        open();
        assertEquals(View.GONE, view(R.id.rocker_left).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_player_right).getVisibility());
        // No 11-byte frames are sent while the controls are hidden, which is how the screen opens.
        assertEquals(0, drone.got.stream().filter(d -> d.length == 11).count());

        click(R.id.button_hide);
        assertEquals(View.VISIBLE, view(R.id.rocker_left).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_player_right).getVisibility());
        // Byte 0 is 0xff, byte 1 is 8, and bytes 1 to 10 sum to 0xff in their low eight bits.
        // Summing signed bytes works because only those bits are compared. Sticks at rest read 0,
        // 63 and 64 in bytes 2 to 4.
        byte[] f = drone.frame(d -> true);
        assertEquals(0xff, u(f[0]));
        assertEquals(8, f[1]);
        int sum = 0;
        for (int i = 1; i < 11; i++) sum += f[i];
        assertEquals(0xff, sum & 0xff);
        assertEquals(0, f[2]);
        assertEquals(63, f[3]);
        assertEquals(64, f[4]);

        click(R.id.button_hide);
        assertEquals(View.GONE, view(R.id.rocker_left).getVisibility());
        // The first sleep lets a frame already on its way arrive; after that the count must stay
        // still for 200 ms.
        Thread.sleep(100);
        int sent = drone.got.size();
        Thread.sleep(200);
        assertEquals(sent, drone.got.size());
    }

    @Test
    public void flightButtonsSetTheirFlags() throws Exception {
        open();
        click(R.id.button_hide);
        click(R.id.button_speed);
        // Each speed press steps bits 0 and 1 of byte 9 through 1, 2 and back to 0; nohead toggles
        // bit 0x10.
        drone.frame(f -> (f[9] & 3) == 1);
        click(R.id.button_speed);
        drone.frame(f -> (f[9] & 3) == 2);
        click(R.id.button_speed);
        drone.frame(f -> (f[9] & 3) == 0);
        click(R.id.button_nohead);
        drone.frame(f -> (f[9] & 0x10) != 0);
        click(R.id.button_nohead);
        drone.frame(f -> (f[9] & 0x10) == 0);

        // This button sets bit 0x80 of byte 6, shows the take-off and land buttons and moves the
        // resting throttle byte from 0 to 126.
        click(R.id.button_atmospheric);
        assertEquals(View.VISIBLE, view(R.id.layout_flyland).getVisibility());
        byte[] f = drone.frame(d -> (d[6] & 0x80) != 0);
        assertEquals(126, u(f[2]));
        assertEquals(63, f[3]);

        click(R.id.button_tofly);
        // Take-off sets 0x40 alone in the top bits of byte 9; the bit still holds at 2.9 s of
        // looper time and is gone by 3 s. Landing sets 0x80 and clears within 3 s.
        drone.frame(d -> (d[9] & 0xc0) == 0x40);
        idle(2900);
        drone.frame(d -> (d[9] & 0x40) != 0);
        idle(100);
        drone.frame(d -> (d[9] & 0x40) == 0);
        click(R.id.button_toland);
        drone.frame(d -> (d[9] & 0xc0) == 0x80);
        idle(3000);
        drone.frame(d -> (d[9] & 0x80) == 0);

        // Stop's 0x20 in byte 9 and this button's 0x40 in byte 6 each clear within 1 s.
        click(R.id.button_stop);
        drone.frame(d -> (d[9] & 0x20) != 0);
        idle(1000);
        drone.frame(d -> (d[9] & 0x20) == 0);
        click(R.id.button_g_right);
        drone.frame(d -> (d[6] & 0x40) != 0);
        idle(1000);
        drone.frame(d -> (d[6] & 0x40) == 0);

        // Turning it off clears bit 0x80 and drops the throttle byte back to 0.
        click(R.id.button_atmospheric);
        f = drone.frame(d -> (d[6] & 0x80) == 0);
        assertEquals(0, f[2]);
    }

    @Test
    public void rollTrajectoryTrimsAndContraryDirection() throws Exception {
        open();
        click(R.id.button_hide);
        // Holds the right stick fully right, so byte 5 reads 127 until release.
        touch(R.id.rocker_right, 1, 0.5f, false);
        byte[] f = drone.frame(d -> d[5] == 127);
        assertEquals(0, f[9] & 4);
        // While the stick is held, this button sets bit 4 of byte 9. Its tag is a Boolean that
        // turns false again by itself, and the test waits for that before releasing.
        click(R.id.button_switch_video);
        drone.frame(d -> (d[9] & 4) != 0);
        waitFor(() -> !(boolean) view(R.id.button_switch_video).getTag());
        touch(R.id.rocker_right, 1, 0.5f, true);

        // One tap near each trim's edge leaves the three trim bytes at 17, 15 and 15.
        touch(R.id.trim_left, 0.9f, 0.5f, true);
        touch(R.id.trim_side, 0.5f, 0.1f, true);
        touch(R.id.trim_right, 0.1f, 0.5f, true);
        drone.frame(d -> d[6] == 17 && d[7] == 15 && d[8] == 15);

        click(R.id.button_hidemore);
        // The trajectory button is in the hidden row, so hidemore comes first. It shows a separate
        // right stick: its top-left corner sends 0 in bytes 4 and 5, and release returns them to
        // 64 and 63.
        click(R.id.button_guiji);
        assertEquals(View.VISIBLE, view(R.id.rocker_right_plane).getVisibility());
        touch(R.id.rocker_right_plane, 0, 0, false);
        drone.frame(d -> d[4] == 0 && d[5] == 0);
        touch(R.id.rocker_right_plane, 0, 0, true);
        drone.frame(d -> d[4] == 64 && d[5] == 63);

        // Identity is read for each frame: with this id and firmware, resting bytes 3 and 5 read
        // 64 with no further call.
        PlayInfo.deviceId = "720p";
        PlayInfo.firmwareVer = "V2.3.9";
        drone.frame(d -> d[3] == 64 && d[5] == 64);
    }

    @Test
    public void sticksFollowTouchAndLockedOnesReturnToCentre() throws Exception {
        open();
        click(R.id.button_hide);
        // The left stick's top-left gives 254 in byte 2 and 0 in byte 3. On release byte 3 returns
        // to 63, but byte 2 stays at 254.
        touch(R.id.rocker_left, 0, 0, false);
        drone.frame(d -> u(d[2]) == 254 && d[3] == 0);
        touch(R.id.rocker_left, 0, 0, true);
        drone.frame(d -> u(d[2]) == 254 && d[3] == 63);
        // The right stick's bottom-left gives 127 in byte 4 and 0 in byte 5; both return to centre
        // on release.
        touch(R.id.rocker_right, 0, 1, false);
        drone.frame(d -> d[4] == 127 && d[5] == 0);
        touch(R.id.rocker_right, 0, 1, true);
        drone.frame(d -> d[4] == 64 && d[5] == 63);

        // With that button on, a released top-right touch leaves byte 2 at 126.
        click(R.id.button_atmospheric);
        touch(R.id.rocker_left, 1, 0, true);
        drone.frame(d -> u(d[2]) == 126 && d[3] == 63);
    }

    @Test
    public void tiltDrivesTheRightStickWhereThereIsAnAccelerometer() throws Exception {
        open();
        click(R.id.button_hide);
        click(R.id.button_g);
        // Robolectric's sensor manager starts with no accelerometer, so the first press only shows
        // this toast.
        assertEquals("device not support SensorManager", ShadowToast.getTextOfLatestToast());

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // With a shadow accelerometer registered, the next press starts listening and gravity
        // along y drives byte 5 to 127. Pressing again stops it and returns byte 5 to 63.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        click(R.id.button_g);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.81f, 0}).build());
        drone.frame(d -> d[5] == 127);
        click(R.id.button_g);
        drone.frame(d -> d[5] == 63);
    }

    @Test
    public void backClosesAndMoreShowsTheRest() throws Exception {
        open();
        click(R.id.button_hidemore);
        assertEquals(View.VISIBLE, view(R.id.layout_more).getVisibility());
        click(R.id.button_hidemore);
        assertEquals(View.GONE, view(R.id.layout_more).getVisibility());
        click(R.id.button_back);
        assertTrue(activity.isFinishing());
    }

    private File[] saved(String suffix) {
        return new File(MyApplication.SAVE_PATH).listFiles((dir, name) -> name.endsWith(suffix));
    }

    @Test
    public void theVideoStartFadesTheLoadingBackgroundOut() throws Exception {
        open();
        // The progress bar goes once the stub reports the stream start from its own thread;
        // another second of looper time completes the fade to alpha 0.
        waitFor(() -> view(R.id.progressBar1).getVisibility() == View.GONE);
        idle(1000);
        assertEquals(0f, view(R.id.imageBg).getAlpha(), 0f);
    }

    @Test
    public void photoSavesAPictureWithTheShutterSoundAndIgnoresQuickTaps() throws Exception {
        open();
        click(R.id.button_photo);
        // The second tap comes at once and is ignored, so only one picture is written.
        click(R.id.button_photo);
        assertEquals(1, saved(".jpg").length);
        // The utility's pool is private and static, so reflection reads it. The shadow pool
        // reports a load only when told, and the shutter sound is recorded after that.
        Field field = SoundPoolUtil.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sound = shadowOf((SoundPool) field.get(null));
        sound.notifyResourceLoaded(R.raw.mic_photograph, true);
        assertTrue(sound.wasResourcePlayed(R.raw.mic_photograph));

        File first = saved(".jpg")[0];
        // The stub writes 1280-pixel-wide frames; with drone7 set, the app saves the next picture
        // at 3840 by 2160.
        assertEquals(1280, size(first).outWidth);
        MyApplication.droneEnum = DroneEnum.drone7;
        // Waits past the quick-tap window so the third tap is taken.
        Thread.sleep(610);
        click(R.id.button_photo);
        File[] photos = saved(".jpg");
        assertEquals(2, photos.length);
        // listFiles gives no order, so the new picture is whichever one is not the first.
        File second = photos[0].equals(first) ? photos[1] : photos[0];
        BitmapFactory.Options size = size(second);
        assertEquals(3840, size.outWidth);
        assertEquals(2160, size.outHeight);
    }

    private static BitmapFactory.Options size(File picture) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image size, without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        return size;
    }

    @Test
    public void recordStartsAndStops() throws Exception {
        open();
        click(R.id.button_reco);
        assertEquals(View.VISIBLE, view(R.id.video_time_chronometer).getVisibility());
        // Photo stays disabled while recording. Stopping leaves one .mp4 file, which the stub
        // writes empty.
        assertFalse(view(R.id.button_photo).isEnabled());
        click(R.id.button_reco);
        assertEquals(View.GONE, view(R.id.video_time_chronometer).getVisibility());
        assertTrue(view(R.id.button_photo).isEnabled());
        assertEquals(1, saved(".mp4").length);
    }

    @Test
    public void theAlbumListsPicturesAndVideosAndReturns() throws Exception {
        open();
        // The .txt file shows that the album lists only pictures and videos, in name order.
        for (String name : new String[]{"b.mp4", "a.jpg", "c.txt"}) new File(MyApplication.SAVE_PATH, name).createNewFile();
        click(R.id.button_album);
        // Opening the album finishes the control screen; back from the album starts it again.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MediaActivity album = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        ListView list = album.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().startsWith("a.jpg"));
        assertTrue(list.getItemAtPosition(1).toString().startsWith("b.mp4"));
        album.onBackPressed();
        assertEquals(ControlActivity.class.getName(), next(album));

        File empty = new File(MyApplication.SAVE_PATH, "empty");
        empty.mkdir();
        // An empty folder passed through MediaActivity.intent gives an empty list.
        album = Robolectric.buildActivity(MediaActivity.class, MediaActivity.intent(album, ControlActivity.class, empty.getPath())).setup().get();
        assertEquals(0, ((ListView) album.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void threeDAndFlipReachTheVideo() throws Exception {
        // These flags sit in static fields that resetState does not clear, so they are set here
        // before the screen opens.
        FHSDK.setVrMode(false);
        FHSDK.setRev(false);
        open();
        click(R.id.button_hidemore);
        click(R.id.button_3d);
        assertTrue(FHSDK.isVrMode());
        assertEquals(R.drawable.ic_3d_on, shadowOf(view(R.id.button_3d).getBackground()).getCreatedFromResId());
        click(R.id.button_3d);
        assertFalse(FHSDK.isVrMode());
        assertEquals(R.drawable.ic_3d_off, shadowOf(view(R.id.button_3d).getBackground()).getCreatedFromResId());
        click(R.id.button_rev);
        assertTrue(FHSDK.isRev());
    }

    @Test
    public void droneKeysTakePhotosAndRecord() throws Exception {
        open();
        // Keys are sent only after the device id shows the link is up. Key 2008 takes a photo,
        // 2009 toggles recording, 2010 starts recording and 2011 stops it.
        waitFor(() -> PlayInfo.deviceId != null);
        View chronometer = view(R.id.video_time_chronometer);
        drone.key(2008);
        waitFor(() -> saved(".jpg").length == 1);
        drone.key(2009);
        waitFor(() -> chronometer.getVisibility() == View.VISIBLE);
        drone.key(2009);
        waitFor(() -> chronometer.getVisibility() == View.GONE);
        drone.key(2010);
        waitFor(() -> chronometer.getVisibility() == View.VISIBLE);
        drone.key(2011);
        waitFor(() -> chronometer.getVisibility() == View.GONE);
    }
}
