/*
 * Keeps one unbound UDP socket for the app's life and runs two daemon threads on it. The receiver
 * copies each datagram to its exact length and passes it to onUdpReceiveData. The query thread
 * repeats one fixed command until anything at all is received. The volatile answered flag is
 * written by the receiver and read by the query thread. Closing the socket in onTerminate ends
 * both loops. Decoded replies update static fields here and in PlayInfo, and key events are posted
 * to the AnalysisListener on the main thread.
 */
package com.vison.baselibrary.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fh.lib.FHSDK;
import com.fh.lib.PlayInfo;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.model.ConfigureInfo;
import com.vison.baselibrary.model.DroneEnum;
import com.vison.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Application that holds the UDP link to the drone: one socket, a thread that hands every packet
 * to onUdpReceiveData, and a query sent once a second until the drone first answers. Replies are
 * plain ASCII: "LUDP" + id, "VER" + firmware, "CC" + country code, "KEY" + key event.
 */
public class BaseApplication extends Application {

    /**
     * FunctionUtils appends file names straight onto SAVE_PATH with no separator, so the value
     * must end in one for recordings to land inside the folder.
     */
    public static String SAVE_PATH;
    public static DroneEnum droneEnum;
    /**
     * Holds the text after the CC prefix exactly as received, including any trailing characters
     * the packet carried.
     */
    public static String countryCode;

    /**
     * Set in onCreate; getAppContext returns null before then.
     */
    private static Context appContext;
    private DatagramSocket socket;
    private volatile boolean answered;
    private volatile AnalysisListener analysisListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        try {
            // Binds to any free local port. If creation fails, no threads start and socket stays
            // null. Later sends then hit a NullPointerException, which writeUDPCmd catches and
            // only logs.
            socket = new DatagramSocket();
        } catch (IOException e) {
            LogUtils.e(e);
            return;
        }
        Thread receiver = new Thread(() -> {
            // One buffer is reused for every receive; the copy passed on below is what keeps each
            // delivered array independent. Datagrams longer than 2048 bytes are cut to the buffer
            // length.
            byte[] buf = new byte[2048];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (IOException e) {
                    // receive throws once the socket is closed, which is how onTerminate ends this
                    // thread.
                    return;
                }
                // Any datagram counts as an answer, whatever its content. The query loop stops
                // after its current sleep.
                answered = true;
                onUdpReceiveData(Arrays.copyOf(packet.getData(), packet.getLength()));
            }
        });
        Thread query = new Thread(() -> {
            while (!answered && !socket.isClosed()) {
                writeUDPCmd("B".getBytes());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        receiver.setDaemon(true);
        query.setDaemon(true);
        receiver.start();
        query.start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (socket != null) socket.close();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Sends one datagram to the drone. */
    public void writeUDPCmd(byte[] data) {
        try {
            // The host is resolved on every send, so a change to ConfigureInfo applies to the next
            // datagram. Any IOException or RuntimeException is logged and dropped rather than
            // thrown.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ConfigureInfo.UDP_IP), ConfigureInfo.UDP_PORT));
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e);
        }
    }

    /** Decodes one reply from the drone; runs on the receive thread. */
    public void onUdpReceiveData(byte[] data) {
        // Prefixes are tested in this order, and the rest of the text becomes the value: "VER1.2"
        // sets firmwareVer to "1.2". Text matching no prefix is ignored.
        String text = new String(data, StandardCharsets.US_ASCII);
        if (text.startsWith("LUDP")) {
            PlayInfo.deviceId = text.substring(4);
        } else if (text.startsWith("VER")) {
            PlayInfo.firmwareVer = text.substring(3);
        } else if (text.startsWith("CC")) {
            countryCode = text.substring(2);
        } else if (text.startsWith("KEY")) {
            // The type is parsed here, so "KEY3" gives type 3, delivered with the whole raw
            // packet. The listener field is read again on the main thread, so a listener set or
            // cleared after the post is honoured.
            final int type = Integer.parseInt(text.substring(3));
            mainHandler.post(() -> {
                AnalysisListener listener = analysisListener;
                if (listener != null) listener.data(type, data);
            });
        }
    }

    public void setAnalysisListener(AnalysisListener listener) {
        analysisListener = listener;
    }

    /** Restarts the video link. */
    public void restartTCP() {
        FHSDK.stopPlay();
        FHSDK.startPlay();
    }

    public void udpSendTime() {
        // Sends "T" followed by the fourteen-digit timestamp from now().
        writeUDPCmd(("T" + now()).getBytes());
    }

    public void rtspSendTime() {
        FHSDK.setRtspTime(now());
    }

    public void setCountryCode(String code) {
        // Sends "SC" followed by the code exactly as passed.
        writeUDPCmd(("SC" + code).getBytes());
    }

    private static String now() {
        // Fourteen digits for year, month, day, hour, minute and second in the device's time zone.
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
