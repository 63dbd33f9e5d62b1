/*
 * Read contract, extending BaseModel2, for the state a recording flow consults: time limit,
 * element and homework identity, pause, play, record and save flags, AI switches, label and score,
 * and output paths. Recording is driven through a Flowable controller and watched through an
 * Observable state stream. setForceRecordEnd and setSlidePath are the only mutators.
 */
package app.homework.preview;

import android.content.Context;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;

import java.util.ArrayList;

import app.norretra.SubmitLimitState;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import model.BaseModel2;

public interface HomeworkVideoRecordView extends BaseModel2 {

    long getMaxTimeLimit();
    ElementDataBean getElement();
    String getPracticeId();
    ArrayList getHomeworkRules();

    boolean isPaused();
    boolean isPlaying();
    boolean isSaveEnabled();
    boolean isAiVoiceCheckOn();
    boolean hasTimeLimit();
    boolean isRecordSaved();

    String getElementId();
    int getCurrentIndex();

    ArrayList getCoverList();

    String getSlideRecordPath();

    Flowable getRecordController();
    Observable getRecordState();

    String getHomeworkId();
    String getHomeworkTitle();

    void setForceRecordEnd(boolean isForceRecordEnd);
    boolean isRecording();
    String getBinOutputPath();

    /**
     * Builds the recorder for the given context and slide path, delivered asynchronously as an
     * Observable.
     */
    Observable createRecorder(Context context, String slideRecordPath);

    boolean isSlideEnabled();

    void setSlidePath(String slideRecordPath);

    String getAiRecordTag();
    String getAiLabel();

    int getRecordCount();

    SubmitLimitState getAiConfig();

    HomeworkAiScore getAiScore();
}
