package com.fh.lib;

/**
 * Stand-in for the video SDK's shared state: what the app and the base library learn about the
 * drone, and how its stream is decoded.
 */
public class PlayInfo {
    public static String deviceId;
    public static String firmwareVer;
    public static int transMode;
    public static int udpDevType;
    public static int decodeType;
}
