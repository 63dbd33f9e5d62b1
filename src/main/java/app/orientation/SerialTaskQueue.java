/*
 * Runs ObjectCallback tasks one at a time in enqueue order. runNext starts the head task only when
 * none is running, and the callback it passes in calls onTaskDone, which clears the flag and
 * starts the next task.
 */
package app.orientation;

import java.util.LinkedList;

import app.callback3.ObjectCallback;

/**
 * 串行任务队列
 */
public class SerialTaskQueue {

    // 单例初始化
    public static abstract class SingletonHolder {
        public static final SerialTaskQueue INSTANCE = new SerialTaskQueue();
    }

    public static SerialTaskQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SerialTaskQueue() {
    }

    public final LinkedList queue = new LinkedList();
    public boolean running;

    public void enqueue(ObjectCallback task) {
        queue.add(task);
        runNext();
    }

    public final void onTaskDone() {
        running = false;
        runNext();
    }

    public final void runNext() {
        // Returns early while a task is in flight, so tasks never overlap.
        if (running || queue.isEmpty()) return;
        running = true;
        SerialTaskQueue self = this;
        ((ObjectCallback) queue.pop()).callback((app.callback3.VoidCallback) () -> self.onTaskDone());
    }
}
