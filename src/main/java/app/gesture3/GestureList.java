/*
 * Wraps the list of all gestures; getGesture returns null past the end, and the count is 0 when
 * the list is null.
 */
package app.gesture3;

import java.util.List;

public class GestureList {
	// 所有手势
	public final List<Gesture> gestures;

	
	public GestureList(List<Gesture> gestures) {
		this.gestures = gestures;
	}
	
	public Gesture getGesture(int index) {
		if(gestures != null && gestures.size() > index)
			return gestures.get(index);
		else
			return null;
	}
	
	public int getGestureCount() {
		return gestures == null ? 0 : gestures.size();
	}
}
