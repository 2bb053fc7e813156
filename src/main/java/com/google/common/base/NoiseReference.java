package com.google.common.base;

import android.content.Context;

import com.allalor.sound.meter.decibel.R;

import level.LevelMapper;
import utils.AppUtils;

/**
 * Texts of the noise reference levels (LevelMapper.referLevels).
 */
public final class NoiseReference {
    /** Description of each level of LevelMapper.referLevels, in the same order. */
    private static final int[] DESCRIPTIONS = {
            R.string.noise_refer_0, R.string.noise_refer_10, R.string.noise_refer_20,
            R.string.noise_refer_30, R.string.noise_refer_40, R.string.noise_refer_50,
            R.string.noise_refer_60, R.string.noise_refer_70, R.string.noise_refer_80,
            R.string.noise_refer_90, R.string.noise_refer_100, R.string.noise_refer_110,
            R.string.noise_refer_120, R.string.noise_refer_130};

    /** The reference text of a level in the given unit, e.g. "60 dB: Normal conversation". */
    public static String referText(int level, Context context, int unit) {
        // The number is the level itself and the text is its band's: level 67 with unit 1 gives
        // "67 dB: " and the 60 dB text, and with unit 2 gives "6.7 B".
        return AppUtils.formatLevel(levelValue(level), unit) + ": " + context.getString(descriptionRes(level));
    }

    /** The description string of a level. */
    public static int descriptionRes(int level) {
        // getLevelIndex always returns an entry of referLevels, so one index always matches and 0
        // is only the starting value.
        int index = 0;
        for (int i = 0; i < LevelMapper.referLevels.length; i++) {
            if (LevelMapper.referLevels[i] == LevelMapper.getLevelIndex(level)) {
                index = i;
            }
        }
        // DESCRIPTIONS must be as long as referLevels and in the same order, or this picks the
        // wrong text or goes out of bounds.
        return DESCRIPTIONS[index];
    }

    /** The level's value in dB. */
    public static float levelValue(int level) {
        // Levels are kept in dB, so this only widens the int.
        return level;
    }
}
