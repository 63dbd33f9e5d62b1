package app.gesture6;

import app.match.MatchView;

import gesture.GestureHintCallback;

import practice.ScoreSink;

/**
 * Combines every callback interface one gesture screen must implement.
 */
public interface GestureViewBridge extends GestureHintCallback, ScoreSink, MatchView, GestureView {

}
