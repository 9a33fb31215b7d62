/*
 * Builds one shared SoundPool on first use and remembers, per resource, the sound id that load
 * returned. The pool and the map are only touched inside the synchronized play.
 */
package com.vison.baselibrary.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Plays short sounds from raw resources; each is loaded once and played when loaded. */
public class SoundPoolUtil {

    private static SoundPool soundPool;
    private static final SparseIntArray loaded = new SparseIntArray();

    public static synchronized void play(Context context, int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
            soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
                // Status 0 means the load succeeded. Every sound that finishes loading is played
                // at full volume, priority 1, no loop and normal rate.
                if (status == 0) pool.play(soundId, 1f, 1f, 1, 0, 1f);
            });
        }
        // SparseIntArray returns 0 for a missing key, so 0 means never loaded. The first call only
        // loads, and the listener above plays the sound; later calls play the stored id directly.
        int soundId = loaded.get(resId);
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        } else {
            loaded.put(resId, soundPool.load(context, resId, 1));
        }
    }
}
