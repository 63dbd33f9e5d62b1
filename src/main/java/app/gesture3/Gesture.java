/*
 * Holds one gesture as a video URL plus an ordered list of GestureKeyFrame objects, with lookup
 * and count helpers that tolerate a null list.
 */
package app.gesture3;

import java.util.List;

/**
 * 手势结构类
 */
public class Gesture {
	// 手势视频地址
	public final String videoUrl;
	// 手势列表
	public final List<GestureKeyFrame> keyFrames;
	
	public Gesture(String videoUrl, List<GestureKeyFrame> keyFrames) {
		this.videoUrl = videoUrl;
		this.keyFrames = keyFrames;
	}
	
	/**
	 * Returns null when the list is null or index is past the end; a negative index is not checked
	 * and goes straight to List.get.
	 */
	public GestureKeyFrame getKeyFrame(int index) {
		if(keyFrames != null && keyFrames.size() > index)
			return keyFrames.get(index);
		else
			return null;
	}
	
	public int getKeyFrameCount() {
		return keyFrames == null ? 0 : keyFrames.size();
	}
	
	@Override
	public String toString() {
		return "Gesture{" +
				"videoUrl='" + videoUrl + '\'' +
				", keyFramesCount=" + getKeyFrameCount() +
				", keyFrames=" + keyFrames +
				'}';
	}
}
