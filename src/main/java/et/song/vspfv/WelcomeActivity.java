/*
 * Runs the welcome screen: it shows the app, device and firmware versions, opens the control
 * screen once storage permissions are granted, opens help, and opens a log screen after a burst of
 * quick taps on the version text. A main-thread Handler drives a version check that repeats every
 * 500 ms. The first tick that finds a non-empty country code starts a one-time chain: a location
 * permission request, then a CountrySettingUtils whose onDissimilarity callback stores the
 * reported country. onDestroy clears the handler queue, which stops the loop.
 */
package et.song.vspfv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vison.baselibrary.activity.LogListActivity;
import com.vison.baselibrary.base.BaseActivity;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.LogUtils;
import com.galvovo.geocodinglibrary.utils.CountrySettingUtils;

import et.song.ControlActivity;
import et.song.HelpImagePageActivity;
import et.song.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionTv;

    /**
     * Counts taps that each come less than 500 ms after the previous one. The first tap of a burst
     * only sets the time and leaves this at 0, so taps 2 to 6 raise it to 5 and the log screen
     * opens on the sixth quick tap.
     */
    private int versionTvClickCount;
    private long versionTvClickTime;
    /**
     * Stays true until a version check first sees a country code, so the location permission and
     * country chain are started at most once per activity instance.
     */
    private boolean settingCountry = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);

        versionTv = findViewById(R.id.version_tv);
        findViewById(R.id.button_start).setOnClickListener(this);
        findViewById(R.id.button_help).setOnClickListener(this);
        versionTv.setOnClickListener(this);

        FHSDK.apiInit();

        //设置SDK视频解码方式
        PlayInfo.decodeType = 0;
        // The first check runs 200 ms after creation, and each check then schedules the next one
        // itself.
        myHandler.sendEmptyMessageDelayed(TASK_VERSION_CHECK, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the self-rescheduling version check with the screen.
        myHandler.removeCallbacksAndMessages(null);
    }


    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        if (view.getId() == R.id.button_start) {
            // RxPermissions emits a single Boolean that is true only when both storage permissions
            // are granted.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // On grant, the file path is created and drone3 is stored in the
                            // shared application field before ControlActivity starts. A denial and
                            // a stream error both end in the same toast with no navigation.
                            if (aBoolean) {
                                //创建文件夹
                                MyApplication.getInstance().createFilePath();
                                MyApplication.droneEnum = DroneEnum.drone3;
                                startActivity(ControlActivity.class);
                            } else {
                                Toast.makeText(getContext(),"Error! Please open permissions",Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e(throwable);
                            Toast.makeText(getContext(),"Error! Please open permissions",Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (view.getId() == R.id.button_help) {
            startActivity(new Intent(this, HelpImagePageActivity.class));
        } else if (view.getId() == R.id.version_tv) {
            long curTime = System.currentTimeMillis();
            // The window is measured from the previous tap, so a slow tap at any point resets the
            // burst.
            if ((curTime - versionTvClickTime) < 500) {
                versionTvClickCount++;
                if (versionTvClickCount >= 5) {
                    versionTvClickCount = 0;
                    //跳转打印界面
                    startActivity(LogListActivity.class);
                }
            } else {
                versionTvClickCount = 0;
            }
            // Updated on every tap, including a reset, so the next tap is timed against this one.
            versionTvClickTime = curTime;
        }
    }


    /**
     * The no-argument constructor binds to the creating thread's looper, here the main thread. All
     * three tasks therefore run in order on the UI thread, and the permission results are also
     * observed there.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {

        @SuppressLint("CheckResult")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TASK_REQUEST_PERMISSION://请求权限
                    RxPermissions rxPermissions = new RxPermissions(WelcomeActivity.this);
                    rxPermissions
                            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // Moves to the country step through the queue, and only
                                        // after location access is granted.
                                        myHandler.sendEmptyMessage(TASK_REQUEST_COUNTRY_CODE);
                                    } else
                                        showToast("错误! 请开启权限");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e(throwable);
                                    showToast("错误! 请开启权限");
                                }
                            });
                    break;
                case TASK_REQUEST_COUNTRY_CODE://根据权限请求对应的国家码

                    try {
                        // Built with the country code held when this message runs. A
                        // SecurityException here is printed and the step is not retried, because
                        // settingCountry is already false.
                        CountrySettingUtils countrySettingUtils = new CountrySettingUtils(getApplicationContext(), MyApplication.countryCode);
                        countrySettingUtils.setDissimilarityListener(new CountrySettingUtils.DissimilarityListener() {
                            @Override
                            public void onDissimilarity(final String country) {
                                // The loop counts i from 3 down to 0, which is four passes. Each
                                // pass logs the country and stores it again, followed by a 1 s
                                // sleep, so the writes span about four seconds off the UI thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        for (int i = 3; i >= 0; i--) {
                                            LogUtils.i(country);
                                            MyApplication.getInstance().setCountryCode(country);
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }.start();
                            }
                        });
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    break;
                case TASK_VERSION_CHECK://版本检查
                    // setText replaces the whole text before the optional lines are appended, so
                    // each tick rebuilds the display instead of piling up repeated lines.
                    if (versionTv != null) {
                        versionTv.setText("app ver: " + getAppVersionName());
                        if (!TextUtils.isEmpty(PlayInfo.deviceId)) {
                            versionTv.append("\ndev id: " + PlayInfo.deviceId);
                        }

                        if (!TextUtils.isEmpty(PlayInfo.firmwareVer)) {
                            versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                        }

                        // Needs a country code to exist, so the chain waits for later ticks until
                        // one is set, and then runs once.
                        if (!TextUtils.isEmpty(MyApplication.countryCode) && settingCountry) {
                            settingCountry = false;
                            myHandler.sendEmptyMessage(TASK_REQUEST_PERMISSION);
                            LogUtils.i(MyApplication.countryCode);
                        }

                    }
                    // Rescheduled on every tick, even when versionTv is null, so values that
                    // arrive later still show within 500 ms, until onDestroy removes it.
                    myHandler.sendEmptyMessageDelayed(TASK_VERSION_CHECK, 500);
                    break;
            }
        }
    };

    /**
     * The three message codes are distinct, so each one reaches its own case in handleMessage, and
     * onDestroy removes any of them still queued.
     */
    private final static int TASK_REQUEST_PERMISSION = 0x1CA;
    private final static int TASK_REQUEST_COUNTRY_CODE = 0x1CB;
    private final static int TASK_VERSION_CHECK = 0x6A5;
}
