package et.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.LogRecordUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DroneLinkTest extends AppTest {

    @Test
    public void a720PDroneIsSetUpAndGetsTheTimeFourTimes() throws Exception {
        // Stops play first, so isPlaying below shows that the link started it again.
        FHSDK.stopPlay();
        drone = new TestDrone("720P", "V2.4.0", "");
        // After four packets starting with T, the id reads lowercase and sets transMode 1 and
        // udpDevType 2.
        waitFor(() -> drone.count("T") == 4);
        assertEquals("720p", PlayInfo.deviceId);
        assertEquals(1, PlayInfo.transMode);
        assertEquals(2, PlayInfo.udpDevType);
        assertTrue(FHSDK.isPlaying());
        // A one-byte packet holding 40 is also sent, and the last log line ends in two spaces and
        // the id.
        assertTrue(drone.got.stream().anyMatch(d -> d.length == 1 && d[0] == 40));
        List<String> logs = LogRecordUtils.getLogs();
        assertTrue(logs.get(logs.size() - 1).endsWith("  720p"));
    }

    @Test
    public void keyEventsReachTheListenerUntilItIsCleared() throws Exception {
        drone = new TestDrone("1080P", "V2.4.0", "");
        // Waiting for the id makes sure the link is up before keys are sent.
        waitFor(() -> "1080P".equals(PlayInfo.deviceId));
        List<Integer> keys = new ArrayList<>();
        MyApplication.getInstance().setAnalysisListener((type, data) -> keys.add(type));
        drone.key(2008);
        waitFor(() -> keys.size() == 1);
        assertEquals(2008, (int) keys.get(0));

        MyApplication.getInstance().setAnalysisListener(null);
        drone.key(2009);
        // Gives the key 300 ms and drains the looper, so a delivery would have been seen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, keys.size());
    }

    @Test
    public void trackContraryDirectionAndHandFollowTheDrone() {
        PlayInfo.deviceId = "720p";
        // The track needs lowercase 720p together with drone3; a null droneEnum, no_drone and 720P
        // each turn it off.
        assertFalse(MyApplication.getInstance().showTrack());
        MyApplication.droneEnum = DroneEnum.no_drone;
        assertFalse(MyApplication.getInstance().showTrack());
        MyApplication.droneEnum = DroneEnum.drone3;
        assertTrue(MyApplication.getInstance().showTrack());
        PlayInfo.deviceId = "720P";
        assertFalse(MyApplication.getInstance().showTrack());

        PlayInfo.deviceId = "720p";
        PlayInfo.firmwareVer = "V2.4.1";
        // Contrary direction holds for V2.4.1 but not V2.4.2. Hand support is off only for drone8
        // here, and a null droneEnum counts as supported.
        assertTrue(MyApplication.isContraryDirection());
        PlayInfo.firmwareVer = "V2.4.2";
        assertFalse(MyApplication.isContraryDirection());

        assertTrue(MyApplication.isSupportHand());
        MyApplication.droneEnum = DroneEnum.drone8;
        assertFalse(MyApplication.isSupportHand());
        MyApplication.droneEnum = null;
        assertTrue(MyApplication.isSupportHand());
    }
}
