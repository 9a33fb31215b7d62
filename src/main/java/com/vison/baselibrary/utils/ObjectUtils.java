package com.vison.baselibrary.utils;

/** Conversions of raw data. */
public class ObjectUtils {

    /** Lower-case hex, two digits a byte. */
    public static String bytesToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff makes a negative byte such as -1 print as ff, not as a sign-extended
        // value.
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
