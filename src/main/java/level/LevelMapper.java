package level;

/**
 * The levels of the noise reference list, in dB.
 */
public final class LevelMapper {
    public static final int[] referLevels = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130};

    /**
     * Returns the reference level a dB value falls in: the highest level of referLevels that is
     * not above it (0 for anything below 10).
     */
    public static int getLevelIndex(float db) {
        // Starting at the lowest level makes negative values map to 0 as well.
        int level = referLevels[0];
        for (int l : referLevels) {
            // referLevels is ascending, so the last match is the highest one: 67 gives 60, and 135
            // gives 130.
            if (db >= l) {
                level = l;
            }
        }
        return level;
    }
}
