/*
 * Pairs one GestureData with its optional key frames and formats both for logging. The data is
 * fixed at construction, but the key frames can be attached or replaced later.
 */
package app.gesture;

import app.gesture3.Gesture;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

public class GesturePackage {

    /**
     * Never reassigned, so every formatted string uses the same id and name.
     */
    public final GestureData gesture;

    /**
     * Null until setKeyFrames is called; the formatters then print the literal "gesture == null"
     * instead of a count.
     */
    public Gesture keyFrames;

    public GesturePackage(GestureData bean) {
        this.gesture = bean;
    }

    /**
     * For example, id 7 with 3 key frames yields "[id=7,KF=3]".
     */
    public String describeId() {
        return new StringBuilder()
                .append("[id=").append(gesture.getId())
                .append(",KF=").append(keyFrames == null ? "gesture == null" : keyFrames.getKeyFrameCount())
                .append("]")
                .toString();
    }

    public void setKeyFrames(Gesture keyFrames) {
        this.keyFrames = keyFrames;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PracticePackage{");
        builder.append("id=").append(gesture.getId());
        builder.append(", name=").append(gesture.getName());
        builder.append(", keyFramesCount=").append(keyFrames == null ? "gesture == null" : keyFrames.getKeyFrameCount());
        builder.append('}');
        return builder.toString();
    }

}
