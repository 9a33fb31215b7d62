/*
 * Mutable static settings. UDP_IP and UDP_PORT are read on every send, so changing them affects
 * the next datagram.
 */
package com.vison.baselibrary.model;

/**
 * Settings of the drone link. The drone's UDP address and port are its own unless the JVM
 * properties drone.ip and drone.port name others.
 */
public class ConfigureInfo {
    public static boolean checkTcp = true;
    public static boolean release = false;
    public static int RTSP_1080_DECODE_TYPE = 0;
    public static String UDP_IP = System.getProperty("drone.ip", "192.168.0.1");
    public static int UDP_PORT = Integer.getInteger("drone.port", 40810);
}
