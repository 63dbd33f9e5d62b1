package app.face2;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.geometry.Point3f;

public abstract class LandmarkConverter {

    /**
     * 将最多17个 Point 的 List<PointF> 转换为一个51个 float（flatten）的数组
     *
     * @param points 原始关键点（最多取前17个）
     * @return flatten 后的 float 数组（长度 17 * 3 = 51）
     */
    public static float[] pointsToFloats(List<PointF> points) {
        // Always 51 floats (17 points times 3); unused slots stay 0.
        float[] array = new float[51];

        // An empty list yields 51 zeros; a null list throws.
        if (points.isEmpty()) {
            return array;
        }
        // 确保最多处理 17 个点（若输入不足则取前 n 个）
        int count = Math.min(17, points.size());

        // Points past the 17th are ignored. For example, 2 points fill indices 0 to 5 and leave 6
        // to 50 at 0.
        for (int i = 0; i < count; i++) {
            int index = i * 3;
            array[index] = points.get(i).x;
            array[index + 1] = points.get(i).y;
            // The third value of each point is always 1.
            array[index + 2] = 1f;
        }

        return array;
    }

    /**
     * 将 float[] 中每 3 个值转换为一个 Point3f
     *
     * @param floats 坐标数组
     * @return 转换后的点列表
     */
    public static List<Point3f> floatsToPoints(float[] floats) {
        List<Point3f> points = new ArrayList<>();
        // 确保最多处理 17 个点
        int count = Math.min(floats.length / 3, 17);

        // Point i reads floats[i*3] to floats[i*3+2], so a 51-float array from pointsToFloats
        // gives back 17 points.
        for (int i = 0; i < count; i++) {
            int index = i * 3;
            Point3f point = new Point3f(floats[index], floats[index + 1], floats[index + 2]);
            points.add(point);
        }
        return points;
    }
}
