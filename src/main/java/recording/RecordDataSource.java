/*
 * Model contract for the recording page. It offers getters for the element, rules, paths, limit
 * state and AI flags. It also offers prepareData, which returns an Observable that does the slow
 * preparation work and completes when that work is done.
 */
package recording;

import android.content.Context;

import app.norretra.SubmitLimitState;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Observable;
import model.BaseModel2;

/**
 * 录制数据数据源接口；
 */
public interface RecordDataSource extends BaseModel2 {
    ElementDataBean getElement();

    ArrayList getRulesItems();

    String getElementId();

    String getBinPath();

    String getSlideRecordPath();

    SubmitLimitState getLimitHelper();

    String getAiLabel();

    String getTitle();

    HomeworkAiScore getAiScore();

    ArrayList getCoverArray();

    boolean isVoiceCheckEnabled();

    boolean isAiScoreEnabled();

    boolean isAi();

    String getVideoPath();

    boolean hasVideoRule();

    Observable prepareData(Context ctx, String title);
}
