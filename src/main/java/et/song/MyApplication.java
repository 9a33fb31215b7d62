/*
 * Sets up the app process at start by fixing library configuration flags, logging and the photo
 * album, and keeps a static handle to the application object. Static helpers pick features from
 * the device id, firmware version and drone type held in shared static fields. UDP data that
 * matches one fixed reply switches the device state and starts sending the time; any other data
 * goes to the base class.
 */
package et.song;

import android.os.Environment;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.photoalbum.entity.Setting;
import com.vison.baselibrary.base.BaseApplication;
import com.vison.baselibrary.model.ConfigureInfo;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.AppUtils;
import com.vison.baselibrary.utils.LogRecordUtils;
import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;

import et.song.vspfv.R;

import java.io.File;
import java.util.Locale;

public class MyApplication extends BaseApplication {

    public static MyApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;


        ConfigureInfo.checkTcp = false;
        ConfigureInfo.release = true;
        ConfigureInfo.RTSP_1080_DECODE_TYPE = 1;


        LogUtils.setShowLog(AppUtils.isDebug());

        initAlbum();
    }

    /**
     * 存放照片的文件夹
     */
    public void createFilePath() {
        // The folder sits one level under external storage and is named by the app_name string.
        // SAVE_PATH gets a trailing slash, while the SDK shot path does not.
        String filePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filePath, getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdir();
        }
        SAVE_PATH = file.getAbsolutePath() + "/";

        FHSDK.setShotPath(file.getAbsolutePath());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    // 初始化相册框架
    private void initAlbum() {
        Setting.init(Locale.ENGLISH, null, null, false, false);
    }


    /**
     * False when no drone type is known or it is no_drone; otherwise true only for the three
     * device ids listed.
     */
    public boolean showTrack() {
        return droneEnum != null &&
                droneEnum != DroneEnum.no_drone &&
                ("1080P".equals(PlayInfo.deviceId) || "720p".equals(PlayInfo.deviceId) || "720R".equals(PlayInfo.deviceId));
    }

    public static boolean isContraryDirection() {

        return "720p".equals(PlayInfo.deviceId) && ("V2.3.9".equals(PlayInfo.firmwareVer) || "V2.4.0".equals(PlayInfo.firmwareVer) || "V2.4.1".equals(PlayInfo.firmwareVer));
    }

    private void getDrone() {
        writeUDPCmd("B".getBytes());
    }

    /**
     * Also true while droneEnum is still null, since only drone8 is excluded.
     */
    public static boolean isSupportHand() {
        return DroneEnum.drone8 != droneEnum;
    }

    @Override
    public void onUdpReceiveData(byte[] data) {
        if (ObjectUtils.bytesToHexString(data).equals("4c55445037323050")) {
            // Logs the device id before it is overwritten below, so the previous value is
            // recorded.
            LogUtils.d(PlayInfo.deviceId);
            PlayInfo.deviceId = "720p";
            PlayInfo.transMode = 1;
            PlayInfo.udpDevType = 2;
            restartTCP();
            writeUDPCmd(new byte[]{40});
            sendDevTime();
            LogRecordUtils.addLog(PlayInfo.deviceId);
        } else {
            super.onUdpReceiveData(data);
        }
    }

    /**
     * 向飞机发送时间，共发送4次，每次间隔500毫秒
     */
    private void sendDevTime() {
        // Runs on its own thread so the waits below do not block the caller that handled the UDP
        // data.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The pre-increment test runs the body for i = 1, 2, 3 and 4. Each of these four
                // rounds sends the time over UDP and RTSP and then waits 500 ms, so the thread
                // ends after about 2 seconds.
                for (int i = 0; ++i < 5; ) {
                    udpSendTime();
                    rtspSendTime();
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
