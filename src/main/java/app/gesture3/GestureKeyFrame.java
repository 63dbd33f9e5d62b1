/*
 * Immutable key frame of a gesture, made of a raw list of points, a tolerance distance and a delay
 * time; toString reports a point count of 0 when points is null.
 */
package app.gesture3;

import java.util.List;

/**
 * 关键帧结构
 */
public class GestureKeyFrame {
	// 关键点列表
	public final List points;
	// 容错距离
	public final float threshold;
	// 延时时间
	public final long overTime;

	
	public GestureKeyFrame(List points, float threshold, long overTime) {
		this.points = points;
		this.threshold = threshold;
		this.overTime = overTime;
	}

	@Override
	public String toString() {
		return "GestureKeyFrame{" +
				"pointsCount=" + (points == null ? 0 : points.size()) +
				", points=" + points +
				", threshold=" + threshold +
				", overTime=" + overTime +
				'}';
	}
}
