/*
 * BaseApplication calls data on the main thread, one call per KEY reply.
 */
package com.vison.baselibrary.listeners;

/** Receives the key events the drone reports (type, and the packet they came in). */
public interface AnalysisListener {
    void data(int type, byte[] data);
}
