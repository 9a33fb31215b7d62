/*
 * Runs the drone flight screen over the live video. Taps become small integer flags or Boolean
 * view tags, and while the controls are shown a SendThread packs those flags with the stick and
 * trim positions into an 11-byte command, passed to MyApplication.writeUDPCmd about every 25 ms.
 * Timed flags such as take-off, landing, stop and calibration are set in onClick and cleared by
 * delayed myHandler messages, so each stays in the stream for a fixed time. Controls start hidden;
 * showing them starts the sender. onCbData and data handle saved pictures, the end of loading and
 * remote photo or record requests.
 */
package et.song;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.photoalbum.activity.MediaActivity;
import com.vison.baselibrary.base.BaseOpenGlActivity;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.FileUtils;
import com.vison.baselibrary.utils.FunctionUtils;
import com.vison.baselibrary.utils.SoundPoolUtil;
import com.vison.baselibrary.utils.ViewUtils;
import com.vison.baselibrary.widgets.CustomButton;

import et.song.ui.widgets.ETButton;
import et.song.ui.widgets.ETLeftRocker;
import et.song.ui.widgets.ETPlaneRocker;
import et.song.ui.widgets.ETRightRocker;
import et.song.ui.widgets.ETTBTrim;
import et.song.ui.widgets.ETTrim;
import et.song.utils.GravityUtils;
import et.song.vspfv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every View tag read below with a (boolean) cast must be seeded in initView first, because
 * unboxing a null tag throws.
 */
public class ControlActivity extends BaseOpenGlActivity implements View.OnClickListener, AnalysisListener {

    @BindView(R.id.top_bg)
    View topBg;
    @BindView(R.id.button_back)
    ETButton buttonBack;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.layout_plane_right)
    RelativeLayout layoutPlaneRight;
    @BindView(R.id.video_time_chronometer)
    Chronometer videoTimeChronometer;
    @BindView(R.id.button_reco)
    ETButton buttonReco;
    @BindView(R.id.button_photo)
    ETButton buttonPhoto;
    @BindView(R.id.button_guiji)
    ETButton buttonGuiji;
    @BindView(R.id.button_rev)
    ETButton buttonRev;
    @BindView(R.id.logcat_tv)
    TextView logcatTv;
    @BindView(R.id.trim_right)
    ETTrim trimRight;
    @BindView(R.id.button_album)
    ETButton buttonAlbum;
    @BindView(R.id.rocker_left_plane)
    ETPlaneRocker rockerLeftPlane;
    @BindView(R.id.rocker_right_plane)
    ETPlaneRocker rockerRightPlane;
    @BindView(R.id.button_speed)
    ETButton buttonSpeed;
    @BindView(R.id.button_stop)
    ETButton buttonStop;
    @BindView(R.id.button_hidemore)
    ETButton buttonHidemore;
    @BindView(R.id.rocker_left)
    ETLeftRocker rockerLeft;
    @BindView(R.id.rocker_right)
    ETRightRocker rockerRight;
    @BindView(R.id.layout_plane_left)
    RelativeLayout layoutPlaneLeft;
    @BindView(R.id.button_atmospheric)
    ETButton buttonAtmospheric;
    @BindView(R.id.button_hide)
    ETButton buttonHide;
    @BindView(R.id.imageBg)
    ImageView imageBg;
    @BindView(R.id.button_switch_video)
    ETButton buttonSwitchVideo;
    @BindView(R.id.button_g)
    ETButton buttonG;
    @BindView(R.id.button_3d)
    ETButton button3d;
    @BindView(R.id.button_nohead)
    ETButton buttonNohead;
    @BindView(R.id.trim_left)
    ETTrim trimLeft;
    @BindView(R.id.trim_side)
    ETTBTrim trimSide;
    @BindView(R.id.button_tofly)
    ETButton buttonTofly;
    @BindView(R.id.button_toland)
    ETButton buttonToland;

    @BindView(R.id.tvRecTime)
    TextView tvRecTime;
    @BindView(R.id.button_g_right)
    ETButton buttonGRight;
    @BindView(R.id.track_go_btn)
    CustomButton trackGoBtn;
    @BindView(R.id.track_btn)
    CustomButton trackBtn;
    @BindView(R.id.hand_count_down_tv)
    TextView handCountDownTv;


    private static final int NOTIFY_PHOTO = 2012;
    private static final int NOTIFY_CONTINUE_DETECTOR = 2013;

    /**
     * Drives rockerRight from the device sensors while the G button is on; started and closed only
     * in onClick.
     */
    private GravityUtils gravityUtils;
    /**
     * 0 or 1, packed into bit 2 of buf[9]; raised by SendThread during a roll and cleared by
     * NOTIFY_TO_360_ROLL_CLEAN.
     */
    private int m360RollValue;
    /**
     * This flag and the three after it are 0 or 1 and land in buf[9]: no-head in bit 4, stop in
     * bit 5, take-off in bit 6, landing in bit 7.
     */
    private int mNoHeadValue;
    private int mStopValue;
    private int mToFlyValue;
    private int mToLandValue;
    /**
     * Cycles 0, 1, 2 and fills the low two bits of buf[9]; forced to 0 when guiji mode is turned
     * on.
     */
    private int mSpeedValue;
    /**
     * Non-null only while a sender runs; openSendThread, closeSendThread and onDestroy keep at
     * most one alive.
     */
    private SendThread mSendThread;
    /**
     * Picks rockerRightPlane instead of rockerRight as the source of buf[4] and buf[5], and keeps
     * rockerRight hidden in hideClick.
     */
    private boolean isGuijiMode = false;

    private static final int NOTIFY_OUTPUT_VIDEO = 2014;

    /**
     * Counts packets sent with the roll flag; once it passes 10 the roll is ended.
     */
    private int m360RollValueCount = 0;
    /**
     * Set by SendThread when the switch button is armed and the right stick is pushed far enough.
     */
    private boolean sendRoll = false;

    private static final int NOTIFY_TO_CALIBRATION = 6;
    private static final int NOTIFY_HIDE_CONTROL = 180606;
    private static final int NOTIFY_CANCEL_TRACK = 2015;
    private static final int NOTIFY_CANCEL_TRACK_RECT = 2016;

    private static final int NOTIFY_TO_360_ROLL_CLEAN = 5;
    /**
     * 0 or 1, OR'd into bit 6 of buf[6]; held at 1 for one second after button_g_right.
     */
    private int mCalibrationValue;

    /**
     * Time of the last accepted photo request, used by the 600 ms debounce in photograph.
     */
    private long mPhotographLastTime;

    /**
     * Created on the main thread, so SendThread and the delayed one-shot timers post here to touch
     * views and clear flags.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted for each type 5 callback; the Boolean tag on imageBg lets the one-second
                // fade run only the first time.
                case 2004:
                    // fade out the loading background
                    if ((boolean) imageBg.getTag()) {
                        imageBg.setTag(false);
                        progressBar1.setVisibility(View.GONE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageBg, "alpha", 1f, 0f);
                        animator.setDuration(1000);
                        animator.start();
                    }
                    break;
                // Ends a roll: disarms the switch button and clears the flag so later packets
                // carry bit 2 clear.
                case NOTIFY_TO_360_ROLL_CLEAN:
                    buttonSwitchVideo.setBackgroundResource(R.drawable.ic_reload_1);
                    buttonSwitchVideo.setTag(false);
                    m360RollValue = 0;
                    break;
                // The next cases end timed one-shot commands and re-enable the button that stayed
                // disabled while its flag was 1.
                case NOTIFY_TO_CALIBRATION:
                    mCalibrationValue = 0;
                    buttonGRight.setEnabled(true);
                    break;
                case 2005:
                    mToFlyValue = 0;
                    buttonTofly.setEnabled(true);
                    break;
                case 2006:
                    mToLandValue = 0;
                    buttonToland.setEnabled(true);
                    break;
                case 2007:
                    mStopValue = 0;
                    buttonStop.setEnabled(true);
                    buttonStop.setBackgroundResource(R.drawable.ic_stop_off);
                    break;
                // Same hiding as hideClick(false) but without changing the sender or the hide
                // icon; posted 100 ms after initView so the screen opens with the controls hidden.
                case NOTIFY_HIDE_CONTROL:

                    buttonStop.setVisibility(View.INVISIBLE);
                    rockerLeft.setVisibility(View.GONE);
                    rockerRight.setVisibility(View.GONE);
                    buttonSwitchVideo.setVisibility(View.GONE);
                    trimLeft.setVisibility(View.GONE);
                    trimRight.setVisibility(View.GONE);
                    buttonAtmospheric.setEnabled(false);
                    buttonAtmospheric.setStatus(false);
                    findViewById(R.id.layout_player_midbnt).setVisibility(View.GONE);
                    findViewById(R.id.layout_player_right).setVisibility(View.GONE);
                    findViewById(R.id.layout_flyland).setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the @BindView ids resolve against the
        // inflated layout.
        setContentView(R.layout.activity_player_main);
        ButterKnife.bind(this);
        initView();
        // Registers this activity as the listener; onDestroy sets it back to null.
        MyApplication.getInstance().setAnalysisListener(this);
        myHandler.sendEmptyMessageDelayed(NOTIFY_OUTPUT_VIDEO, 3000);
    }

    /**
     * Wires click listeners and seeds Boolean tags; a new toggle read through getTag() needs its
     * tag set here too.
     */
    private void initView() {
        gravityUtils = new GravityUtils(getContext());
        setMJHideView(imageBg, progressBar1);
        imageBg.setTag(true);
        buttonBack.setOnClickListener(this);
        buttonPhoto.setOnClickListener(this);
        buttonReco.setTag(false);
        buttonReco.setOnClickListener(this);
        buttonAlbum.setOnClickListener(this);
        buttonSpeed.setOnClickListener(this);
        buttonHidemore.setOnClickListener(this);
        buttonHide.setOnClickListener(this);
        buttonHide.setTag(false);
        buttonAtmospheric.setOnClickListener(this);
        buttonAtmospheric.setTag(false);
        buttonSwitchVideo.setOnClickListener(this);
        buttonSwitchVideo.setTag(false);
        buttonG.setOnClickListener(this);
        buttonG.setTag(false);
        buttonTofly.setOnClickListener(this);
        buttonToland.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        // Sticks report 0 to 127 on each axis; the centre used elsewhere is 127 / 2 = 63.
        rockerLeft.setMaxX(127);
        rockerLeft.setMaxY(127);
        rockerRight.setMaxX(127);
        rockerRight.setMaxY(127);
        rockerRightPlane.setMaxX(127);
        rockerRightPlane.setMaxY(127);
        rockerRightPlane.setMode(1);
        buttonGuiji.setOnClickListener(this);
        buttonGuiji.setTag(false);
        buttonRev.setOnClickListener(this);
        button3d.setOnClickListener(this);
        buttonNohead.setOnClickListener(this);
        buttonGRight.setOnClickListener(this);
        trackBtn.setTag(false);

        buttonSpeed.setStatus(true);
        buttonG.setStatus(true);
        myHandler.sendEmptyMessageDelayed(NOTIFY_HIDE_CONTROL, 100);
    }


    /**
     * Each toggle keeps its state in a field or in the button's Boolean tag; SendThread reads
     * those values, so a tap takes effect on the next packet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back: {
                finish();
                break;
            }
            case R.id.button_3d:
                FunctionUtils.switchRvMode(this, new FunctionUtils.OnSwitchRvModeListener() {
                    @Override
                    public void onOpen() {
                        button3d.setBackgroundResource(R.drawable.ic_3d_on);
                    }

                    @Override
                    public void onClose() {
                        button3d.setBackgroundResource(R.drawable.ic_3d_off);
                    }
                });
                break;
            case R.id.button_photo: {
                photograph();
                break;
            }
            case R.id.button_reco: {
                // The tag is true while recording, so a tap flips between start and stop.
                record(!(boolean) buttonReco.getTag());
                break;
            }
            case R.id.button_album: {
                // Opens the album and finishes this screen, which runs onDestroy and stops any
                // recording and sender.
                startActivity(MediaActivity.intent(getContext(), ControlActivity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            }
            case R.id.button_speed: {
                // Cycles 0 to 1 to 2 and back to 0; any other value also returns to 0.
                if (mSpeedValue == 0) {
                    mSpeedValue = 1;
                    buttonSpeed.setBackgroundResource(R.drawable.ic_speed_1);
                } else if (mSpeedValue == 1) {
                    mSpeedValue = 2;
                    buttonSpeed.setBackgroundResource(R.drawable.ic_speed_2);
                } else {
                    mSpeedValue = 0;
                    buttonSpeed.setBackgroundResource(R.drawable.ic_speed_0);
                }
                break;
            }
            case R.id.button_hidemore: {
                if (findViewById(R.id.layout_more).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_more).setVisibility(View.GONE);
                } else findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
                break;
            }
            case R.id.button_hide: {
                boolean b = !(boolean) buttonHide.getTag();
                buttonHide.setTag(b);
                hideClick(b);
                break;
            }
            case R.id.button_atmospheric: {
                // When on, the left stick is locked at its centre (127 / 2 = 63 on both axes) and
                // the take-off, land and stop buttons appear; when off, stick Y drops to 0 and
                // both flight flags clear.
                boolean b = !(boolean) buttonAtmospheric.getTag();
                buttonAtmospheric.setTag(b);
                if (b) {
                    buttonAtmospheric.setBackgroundResource(R.drawable.atmospheric_on);
                    rockerLeft.setLock(true);
                    rockerLeft.setXV(rockerLeft.getMaxX() / 2);
                    rockerLeft.setYV(rockerLeft.getMaxY() / 2);
                    rockerLeft.Refresh();
                    findViewById(R.id.layout_player_midbnt).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_flyland).setVisibility(View.VISIBLE);
                    buttonStop.setVisibility(View.VISIBLE);
                } else {
                    buttonAtmospheric.setBackgroundResource(R.drawable.atmospheric_off);
                    mToFlyValue = 0;
                    mToLandValue = 0;
                    rockerLeft.setLock(false);
                    rockerLeft.setYV(0);
                    rockerLeft.Refresh();
                    findViewById(R.id.layout_player_midbnt).setVisibility(View.GONE);
                    findViewById(R.id.layout_flyland).setVisibility(View.GONE);
                    buttonStop.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.button_switch_video:
                // Only arms the roll; SendThread starts it once either right stick axis leaves the
                // 0x21 to 0x5F band.
                buttonSwitchVideo.setTag(true);
                buttonSwitchVideo.setBackgroundResource(R.drawable.ic_reload_2);
                break;
            case R.id.button_rev:
                FunctionUtils.switchRev();
                break;
            case R.id.button_guiji:
                // Guiji mode hands the right stick to rockerRightPlane, forces speed 0 and locks
                // out speed, atmospheric and G; leaving it restores the buttons but keeps
                // mSpeedValue at 0 until tapped.
                boolean b = !(boolean) buttonGuiji.getTag();
                if (b) {
                    isGuijiMode = true;
                    buttonSpeed.setBackgroundResource(R.drawable.ic_speed_0);
                    buttonSpeed.setEnabled(false);
                    buttonSpeed.setStatus(false);
                    mSpeedValue = 0;
                    buttonGuiji.setBackgroundResource(R.drawable.ic_guiji_on);
                    rockerRight.setVisibility(View.INVISIBLE);
                    rockerRightPlane.setVisibility(View.VISIBLE);
                    trimSide.setVisibility(View.GONE);
                    trimRight.setVisibility(View.INVISIBLE);
                    buttonAtmospheric.setEnabled(false);
                    buttonAtmospheric.setStatus(false);
                    buttonG.setEnabled(false);
                    buttonG.setStatus(false);
                } else {
                    isGuijiMode = false;
                    buttonGuiji.setBackgroundResource(R.drawable.ic_guiji_off);
                    rockerRight.setVisibility(View.VISIBLE);
                    rockerRightPlane.setVisibility(View.INVISIBLE);
                    trimSide.setVisibility(View.VISIBLE);
                    trimRight.setVisibility(View.VISIBLE);
                    buttonSpeed.setEnabled(true);
                    buttonSpeed.setStatus(true);
                    buttonAtmospheric.setEnabled(true);
                    buttonAtmospheric.setStatus(true);
                    buttonG.setEnabled(true);
                    buttonG.setStatus(true);
                }
                buttonGuiji.setTag(b);
                break;
            case R.id.button_g:
                // The stick is unlocked and put under sensor control only if startGravityControl
                // reports success; otherwise the tag stays false so the next tap tries again.
                if (!(boolean) buttonG.getTag()) {
                    if (gravityUtils.startGravityControl(rockerRight)) {
                        rockerRight.setLock(false);
                        rockerRight.setManual(false);
                        buttonG.setTag(true);
                        buttonG.setBackgroundResource(R.drawable.ic_g_on);
                    } else showToast("device not support SensorManager");
                } else {
                    rockerRight.setLock(true);
                    rockerRight.setManual(true);
                    gravityUtils.closeGravityControl();
                    buttonG.setTag(false);
                    buttonG.setBackgroundResource(R.drawable.ic_g_off);
                }
                break;
            case R.id.button_nohead:
                if (mNoHeadValue == 0) {
                    mNoHeadValue = 1;
                    buttonNohead.setBackgroundResource(R.drawable.ic_nohead_selected);
                } else {
                    mNoHeadValue = 0;
                    buttonNohead.setBackgroundResource(R.drawable.ic_nohead);
                }
                break;
            case R.id.button_tofly: {
                // Take-off and landing exclude each other; the flag stays 1 for 3 s until message
                // 2005 clears it, and the button stays disabled until then.
                mToFlyValue = 1;
                mToLandValue = 0;
                buttonTofly.setEnabled(false);
                myHandler.sendEmptyMessageDelayed(2005, 3000);
                break;
            }
            case R.id.button_toland: {
                mToFlyValue = 0;
                mToLandValue = 1;
                buttonToland.setEnabled(false);
                myHandler.sendEmptyMessageDelayed(2006, 3000);
                break;
            }

            case R.id.button_stop: {
                // Held at 1 for one second, then message 2007 clears it and restores the off icon.
                mStopValue = 1;
                buttonStop.setEnabled(false);
                buttonStop.setBackgroundResource(R.drawable.ic_stop_on);

                myHandler.sendEmptyMessageDelayed(2007, 1000);
                break;
            }
            case R.id.button_g_right: {
                // Held at 1 for one second; NOTIFY_TO_CALIBRATION clears it and re-enables the
                // button.
                mCalibrationValue = 1;
                buttonGRight.setEnabled(false);
                myHandler.sendEmptyMessageDelayed(NOTIFY_TO_CALIBRATION, 1000);
                break;
            }
        }
    }

    /**
     * super.onCbData runs first, so the base activity handles every callback before the cases
     * below.
     */
    @Override
    public void onCbData(int type, byte[] data, int len) {
        super.onCbData(type, data, len);
        switch (type) {
            case 0:
                // data holds the path of the saved picture
                String url = new String(data, 0, data.length);
                // For drone7 the saved picture is upscaled in place: a 1280 x 720 source scales by
                // 3840 / 1280 = 3.0 and 2160 / 720 = 3.0, and the JPEG overwrites the same file at
                // quality 100.
                if (DroneEnum.drone7 == MyApplication.droneEnum) {
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    // 创建一张canvas画布
                    Bitmap b = Bitmap.createBitmap(3840, 2160, bitmap.getConfig());
                    Canvas c = new Canvas(b);
                    Matrix m = new Matrix();
                    m.setScale((float) b.getWidth() / bitmap.getWidth(), (float) b.getHeight() / bitmap.getHeight());
                    c.drawBitmap(bitmap, m, null);
                    try (FileOutputStream out = new FileOutputStream(new File(url))) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Both bitmaps are recycled after the write, then FileUtils.refreshMediaFile
                    // is called on the rewritten file.
                    bitmap.recycle();
                    b.recycle();
                    FileUtils.refreshMediaFile(getContext(), new File(url));
                }
                break;
            case 5:
                // Posted to the handler because the fade touches views.
                myHandler.sendEmptyMessage(2004);
                break;
        }
    }

    private void photograph() {
        long time = System.currentTimeMillis();
        // With the last accepted tap at 1000 ms, one at 1400 ms (gap 400) is dropped and one at
        // 1700 ms (gap 700) is taken; the first tap passes because the field starts at 0.
        if (time - mPhotographLastTime > 600) {
            mPhotographLastTime = time;
            FunctionUtils.photograph(this, new FunctionUtils.OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                }
            });
        }
    }

    /**
     * 录像
     *
     * @param isStartRecord
     */
    public void record(boolean isStartRecord) {
        // buttonReco's tag is set only by these callbacks, so it follows what FunctionUtils
        // reports rather than what was requested.
        FunctionUtils.record(ControlActivity.this, false, isStartRecord, new FunctionUtils.OnRecordListener() {
            @Override
            public void onStart() {
                ViewUtils.setEnabledByAlpha(buttonPhoto, false);
                buttonReco.setTag(true);
                buttonReco.setBackgroundResource(R.drawable.anim_reco);
                ((AnimationDrawable) buttonReco.getBackground()).start();
                videoTimeChronometer.setVisibility(View.VISIBLE);
                // Base is now, so the shown time starts at zero.
                videoTimeChronometer.setBase(SystemClock.elapsedRealtime());
                videoTimeChronometer.start();
            }

            @Override
            public void onStop() {
                // The photo button is disabled while recording and re-enabled here.
                ViewUtils.setEnabledByAlpha(buttonPhoto, true);
                buttonReco.setTag(false);
                buttonReco.setBackgroundResource(R.drawable.ic_reco_off);
                videoTimeChronometer.stop();
                videoTimeChronometer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * b true shows the controls and starts the sender; b false hides them and may stop it.
     */
    private void hideClick(boolean b) {
        if (b) {
            buttonHide.setBackgroundResource(R.drawable.ic_show);
            rockerLeft.setVisibility(View.VISIBLE);
            buttonSwitchVideo.setVisibility(View.VISIBLE);
            rockerRight.setVisibility(View.VISIBLE);
            trimRight.setVisibility(View.VISIBLE);
            // In guiji mode rockerRightPlane is the right-hand stick, so rockerRight and its trim
            // stay invisible.
            if (isGuijiMode) {
                rockerRight.setVisibility(View.INVISIBLE);
                trimRight.setVisibility(View.INVISIBLE);
            }
            trimLeft.setVisibility(View.VISIBLE);
            buttonAtmospheric.setEnabled(true);
            buttonAtmospheric.setStatus(true);
            // Restores the centred, locked left stick and the flight buttons when atmospheric was
            // on before hiding.
            if ((boolean) buttonAtmospheric.getTag()) {
                rockerLeft.setLock(true);
                rockerLeft.setXV(rockerLeft.getMaxX() / 2);
                rockerLeft.setYV(rockerLeft.getMaxY() / 2);
                rockerLeft.Refresh();
                findViewById(R.id.layout_player_midbnt).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_flyland).setVisibility(View.VISIBLE);
                buttonStop.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.layout_player_right).setVisibility(View.VISIBLE);
            // Packets are sent only from the time controls are shown.
            openSendThread();
        } else {
            buttonHide.setBackgroundResource(R.drawable.ic_hide);
            buttonStop.setVisibility(View.INVISIBLE);
            rockerLeft.setVisibility(View.GONE);
            rockerRight.setVisibility(View.GONE);
            buttonSwitchVideo.setVisibility(View.GONE);
            trimLeft.setVisibility(View.GONE);
            trimRight.setVisibility(View.GONE);
            buttonAtmospheric.setEnabled(false);
            buttonAtmospheric.setStatus(false);
            findViewById(R.id.layout_player_midbnt).setVisibility(View.GONE);
            findViewById(R.id.layout_player_right).setVisibility(View.GONE);
            findViewById(R.id.layout_flyland).setVisibility(View.GONE);
            // Hiding stops sending only when tracking is also off; closeSendThread checks both
            // tags.
            closeSendThread();
        }
    }

    /**
     * Stops a running recording and cancels the sender so no packets follow the closed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().setAnalysisListener(null);
        if ((boolean) buttonReco.getTag()) record(false);
        if (mSendThread != null) {
            mSendThread.cancel();
            mSendThread = null;
        }
    }

    // ==========================================================================================================
    private void openSendThread() {
        // A second show does nothing while a sender is running.
        if (mSendThread == null) {
            mSendThread = new SendThread();
            mSendThread.start();
        }
    }

    private void closeSendThread() {
        // Both tags must be false; if either is true the thread keeps running.
        boolean track = (boolean) trackBtn.getTag();
        boolean shown = (boolean) buttonHide.getTag();
        if (!track && !shown && mSendThread != null) {
            mSendThread.cancel();
            mSendThread = null;
        }
    }


    private class SendThread extends Thread {
        private boolean isRun = true;

        public SendThread() {
        }

        @Override
        public void run() {
            // isRun is checked once per pass, so after cancel the current packet may still be
            // finished and sent.
            while (isRun) {
                byte[] buf = new byte[11];
                byte sum = 0;
                // buf[0] is fixed and left out of the checksum; buf[1] to buf[9] are added into
                // sum, whose byte arithmetic wraps modulo 256.
                buf[0] = (byte) 0xff;
                buf[1] = 8;
                sum += buf[1];
                // Left stick Y, 0 to 127, is doubled to 0 to 254 to fill the unsigned byte range.
                buf[2] = (byte) (rockerLeft.getYV() * 2);
                sum += buf[2];
                // With contrary direction the X axis is mirrored: XV 100 becomes 127 - 100 = 27.
                if (MyApplication.isContraryDirection()) {
                    buf[3] = (byte) (rockerLeft.getMaxX() - rockerLeft.getXV());
                } else {
                    buf[3] = (byte) rockerLeft.getXV();
                }
                sum += buf[3];


                if (isGuijiMode) {
                    // The right stick Y is always inverted: YV 0 sends 127 and YV 127 sends 0.
                    buf[4] = (byte) (rockerRightPlane.getMaxY() - rockerRightPlane.getYV());
                } else
                    buf[4] = (byte) (rockerRight.getMaxY() - rockerRight.getYV());
                sum += buf[4];
                if (MyApplication.isContraryDirection()) {
                    if (isGuijiMode) {
                        buf[5] = (byte) (rockerRightPlane.getMaxX() - rockerRightPlane.getXV());
                    } else
                        buf[5] = (byte) (rockerRight.getMaxX() - rockerRight.getXV());
                } else {
                    if (isGuijiMode) {
                        buf[5] = (byte) rockerRightPlane.getXV();
                    } else
                        buf[5] = (byte) rockerRight.getXV();
                }
                sum += buf[5];
                // The centre is 63 (0x3F); 0x60 (96) or more, or 0x20 (32) or less, on either axis
                // counts as a push.
                if ((buf[4] >= 0x60 || buf[4] <= 0x20) || (buf[5] >= 0x60 || buf[5] <= 0x20)) {
                    if ((boolean) buttonSwitchVideo.getTag()) {
                        sendRoll = true;
                    }
                }
                // While rolling, bit 2 of buf[9] is 1; after the eleventh such packet, about 11 x
                // 25 ms, the main thread is asked to end the roll and sendRoll drops, and the
                // count resets on a later pass run with sendRoll false.
                if (sendRoll) {
                    m360RollValue = 1;
                    m360RollValueCount++;
                    if (m360RollValueCount > 10) {
                        myHandler.sendEmptyMessage(NOTIFY_TO_360_ROLL_CLEAN);
                        sendRoll = false;
                    }
                } else {
                    m360RollValue = 0;
                    m360RollValueCount = 0;
                }

                // buf[6] holds the trim position in its low bits, bit 7 set when atmospheric is on
                // and cleared otherwise (mask 0xFF - 0x80 = 0x7F), and bit 6 from
                // mCalibrationValue.
                buf[6] = (byte) trimLeft.getPos();
                if ((boolean) buttonAtmospheric.getTag()) buf[6] |= 1 << 7;
                else buf[6] &= 0xFF - (1 << 7);
                buf[6] |= (mCalibrationValue) << 6;
                sum += buf[6];

                // Side trim is reversed: position 0 sends getMax().
                buf[7] = (byte) (trimSide.getMax() - trimSide.getPos());
                sum += buf[7];
                buf[8] = (byte) (trimRight.getPos());
                sum += buf[8];

                // buf[9] packs speed in bits 0 to 1, roll in bit 2, no-head in 4, stop in 5,
                // take-off in 6 and landing in 7; bit 3 stays 0.
                buf[9] = (byte) mSpeedValue;
                buf[9] |= (m360RollValue) << 2;
                buf[9] |= (mNoHeadValue) << 4;
                buf[9] |= (mStopValue) << 5;
                buf[9] |= (mToFlyValue) << 6;
                buf[9] |= (mToLandValue) << 7;
                sum += buf[9];
                // Makes bytes 1 to 10 sum to 0xff modulo 256: if bytes 1 to 9 total 198, sum is
                // -58 as a byte, 0xff - (-58) = 313, the cast gives 57, and 198 + 57 = 255.
                buf[10] = (byte) (0xff - sum);
                // One packet per pass, about every 25 ms plus the time the pass takes.
                MyApplication.getInstance().writeUDPCmd(buf);

                try {
                    Thread.sleep(25);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The interrupt wakes the thread from sleep; the exception is caught and printed, and the
         * loop ends at its next isRun check.
         */
        public void cancel() {
            isRun = false;
            interrupt();
        }

        public boolean getRun() {
            return isRun;
        }
    }

    /**
     * 2008 takes a photo, 2009 toggles recording, 2010 starts it and 2011 stops it; these paths
     * share the debounce and tag state used by the on-screen buttons.
     */
    @Override
    public void data(int type, byte[] data) {
        switch (type) {
            case 2008:
                photograph();
                break;
            case 2009:
                record(!(boolean) buttonReco.getTag());
                break;
            case 2010:
                record(true);
                break;
            case 2011:
                record(false);
                break;
        }
    }
}
