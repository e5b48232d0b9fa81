package com.pingan.alivedemo.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.pingan.alivedemo.R;

/**
 * The spoken prompts of the face check, loaded once into a SoundPool and played by number.
 */
public class SoundPlayUtils {
    /**
     * Prompt number -> raw sound. 1 face the screen, 2 blink, 3 several faces, 4 blurred,
     * 5 too bright, 6 too dark, 7 too far, 8 too close, 12 head up, 13 head down, 14 open mouth,
     * 15 shake head, 16 coloured light, 18 hold the phone upright, 19 nod.
     */
    private static final int[][] SOUNDS = {
            {1, R.raw.alive_face_front}, {2, R.raw.alive_blink_eye}, {3, R.raw.alive_multi_face},
            {4, R.raw.alive_too_fuzzy}, {5, R.raw.alive_too_bright}, {6, R.raw.alive_too_dark},
            {7, R.raw.alive_too_far}, {8, R.raw.alive_too_close}, {12, R.raw.alive_pitch_up},
            {13, R.raw.alive_pitch_down}, {14, R.raw.alive_open_mouth}, {15, R.raw.alive_shake_head},
            {16, R.raw.alive_aurora}, {18, R.raw.alive_gravity_pose}, {19, R.raw.alive_nod_head}};

    private static SoundPlayUtils sInstance;

    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    private boolean enable = true;

    private SoundPlayUtils(Context context) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .build();
        for (int[] sound : SOUNDS) {
            soundIds.put(sound[0], soundPool.load(context, sound[1], 1));
        }
    }

    /**
     * Loads the sounds on the first call; later calls return the same instance.
     */
    public static synchronized SoundPlayUtils init(Context context) {
        if (sInstance == null) {
            sInstance = new SoundPlayUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Plays prompt n (one stream: a new prompt cuts off the one before); silent when sound is switched off, the number
     * has no sound, or the pool is released.
     */
    public static void play(int n) {
        SoundPlayUtils utils = sInstance;
        if (utils == null || !utils.enable || utils.soundIds.get(n) == 0) {
            return;
        }
        utils.soundPool.play(utils.soundIds.get(n), 1f, 1f, 0, 0, 1f);
    }

    public static synchronized void releaseSoundPool() {
        if (sInstance != null) {
            sInstance.soundPool.release();
            sInstance = null;
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
