/*
 * Receives each PracticeScore that PracticeMonitor computes for a sample.
 */
package practice;

public interface ScoreSink {
    void submitScore(PracticeScore score);
}
