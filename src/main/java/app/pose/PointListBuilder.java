package app.pose;

import app.geometry.Point3f;

import java.util.ArrayList;
import java.util.List;

/**
 * 从原始 float 数组构建点列表。
 */
public class PointListBuilder {

    /**
     * 将 float[] 转为 List<Point3f>。
     * 每 3 个值组成一个点（前两个值交换顺序），最多 17 个点。
     */
    public List toPoints(float[] data) {
        List<Point3f> points = new ArrayList<>();
        // The count is capped at 17 points. For example, data[0..2] = a, b, c becomes Point3f(b,
        // a, c).
        for (int i = 0; i < Math.min(data.length / 3, 17); i++) {
            points.add(new Point3f(data[i * 3 + 1], data[i * 3], data[i * 3 + 2]));
        }
        return points;
    }
}
