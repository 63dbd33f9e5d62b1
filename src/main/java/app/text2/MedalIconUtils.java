/*
 * Maps a medal id and level to a small medal drawable resource. The outer switch picks the id and
 * each inner switch picks level 1, 2 or 3. Any id or level not listed leaves the result at 0, so 0
 * means no icon was found.
 */
package app.text2;

import com.melsanor.business.common.R;

public abstract class MedalIconUtils {

    /**
     * Worked examples: (101, 2) gives ic_medal_small_101_2, (101, 4) gives 0, and (999, 1) gives
     * 0.
     */
    public static int getMedalIconRes(int medalId, int level) {
        // Zero is the fallback, and Android resource ids are never 0, so the fallback cannot be
        // mistaken for a real drawable.
        int iconRes = 0;
        switch (medalId) {
            case 100: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_100_1;
                        // This break leaves only the inner switch; the outer break after it still
                        // runs.
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_100_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_100_3;
                        break;
                    }
                    // Levels 0, negatives and anything above 3 land here and leave iconRes at 0.
                    default:
                }
                // This outer break is required. Without it, id 100 would fall into the case-101
                // switch and, for levels 1 to 3, overwrite the result with a 101 icon.
                break;
            }
            // Each remaining case repeats the id-100 pattern. A new medal id therefore needs its
            // own nested switch with the three level cases plus a trailing outer break.
            case 101: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_101_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_101_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_101_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 102: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_102_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_102_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_102_3;
                        break;
                    }
                    default:
                }
                break;
            }
            // This run has five ids, 200 through 204, against three in the 100 run and four in the
            // 300 run; all share the three-level layout.
            case 200: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_200_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_200_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_200_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 201: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_201_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_201_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_201_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 202: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_202_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_202_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_202_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 203: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_203_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_203_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_203_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 204: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_204_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_204_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_204_3;
                        break;
                    }
                    default:
                }
                break;
            }
            // The 300 run covers 300 through 303. Ids such as 103, 205 or 304 match no case and
            // yield 0.
            case 300: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_300_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_300_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_300_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 301: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_301_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_301_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_301_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 302: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_302_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_302_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_302_3;
                        break;
                    }
                    default:
                }
                break;
            }
            case 303: {
                switch (level) {
                    case 1: {
                        iconRes = R.drawable.ic_medal_small_303_1;
                        break;
                    }
                    case 2: {
                        iconRes = R.drawable.ic_medal_small_303_2;
                        break;
                    }
                    case 3: {
                        iconRes = R.drawable.ic_medal_small_303_3;
                        break;
                    }
                    default:
                }
                break;
            }
            // Unlisted ids land here before any level is checked, so the level argument has no
            // effect for them.
            default:
        }
        // Twelve ids times three levels give 36 pairs that return a non-zero resource; every other
        // pair returns 0.
        return iconRes;
    }
}
