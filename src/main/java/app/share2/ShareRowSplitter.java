/*
 * Splits a list of channel codes into display rows. Four codes or fewer stay in a single row.
 * Otherwise, when code 8 is present, codes 4, 8 and 9 are moved into a first row. chunkRow then
 * splits the rest into rows of at most four, sizing each row from what is left so a single code is
 * not stranded.
 */
package app.share2;

import java.util.ArrayList;
import java.util.List;

/**
 * 将分享渠道分行：含渠道8时，4、8、9单独成首行；其余每行最多4个，且避免某行只剩1个。
 */
public abstract class ShareRowSplitter {
    public static List<List<Integer>> splitIntoRows(List<Integer> codes) {
        List<List<Integer>> result = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (codes == null || codes.isEmpty()) return result;

        List<Integer> remaining = new ArrayList<>(codes);
        // Four or fewer codes form one row, even when 8 is present.
        if (remaining.size() <= 4) {
            result.add(remaining);
            return result;
        }

        // The first row is ordered 4, 8, 9 whatever the input order; a missing 4 or 9 is simply
        // skipped.
        if (remaining.contains(8)) {
            List<Integer> firstRow = new ArrayList<>();
            moveIfPresent(remaining, firstRow, 4);
            moveIfPresent(remaining, firstRow, 8);
            moveIfPresent(remaining, firstRow, 9);
            result.add(firstRow);
        }

        // The remaining codes keep their input order.
        chunkRow(remaining, result);
        return result;
    }

    public static void moveIfPresent(List<Integer> source, List<Integer> target, int code) {
        // Integer.valueOf makes remove match by value, not by index, and only the first match is
        // removed.
        if (source.remove(Integer.valueOf(code))) {
            target.add(code);
        }
    }

    public static void chunkRow(List<Integer> source, List<List<Integer>> result) {
        for (int i = 0; i < source.size(); ) {
            int remaining = source.size() - i;
            int chunk = remaining;
            // With 9 codes, 9 % 4 = 1 becomes 2, then 7 % 4 = 3, then the last 4 fit whole, giving
            // rows of 2, 3 and 4.
            if (remaining > 4) {
                chunk = remaining % 4;
                if (chunk == 0) {
                    chunk = 4;
                }
                else if (chunk == 1) {
                    // A lone leftover code is avoided by taking two instead.
                    chunk = 2;
                }
            }
            // The sublist is copied so rows do not depend on the source list.
            result.add(new ArrayList<>(source.subList(i, i + chunk)));
            i += chunk;
        }
    }
}
