/*
 * Presenter that holds a RecordModel as its data and passes the model's values to the view through
 * delegating getters. initData subscribes to the model's prepareData, logs and reports failures,
 * and on completion calls the view's onDataReady if a view is attached. onDestroy disposes that
 * subscription before destroying the model.
 */
package recording;

import android.content.Context;

import app.report.ReportLogger;
import app.norretra.SubmitLimitState;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.support.log.UMULog;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import java.util.ArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 录制数据表现处理（对model层数据表现）；提供视图层接口，隐藏数据层；
 */
public class RecordPresenter extends RecordBasePresenter {

    /**
     * Holds the initData subscription so that onDestroy can cancel it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RecordPresenter(RecordModel model) {
        // data is the model field inherited from the base presenter; the view field read in
        // notifyDataReady is not declared here either.
        this.data = model;
    }

    @Override
    public void onStart() {
        // Presenter UI可见时需要处理的逻辑；
    }

    @Override
    public void onDestroy() {
        // Presenter 生命周期结束，清理工作；
        disposables.dispose();
        // Disposing first stops a pending completion from calling back into the view. The model
        // then disposes its own subscriptions.
        data.onDestroy();
    }



    public ElementDataBean getElementData() {
        return data.getElement();
    }

    public SubmitLimitState getLimitHelper() {
        return data.getLimitHelper();
    }


    public String getVideoPath() {
        return data.getVideoPath();
    }

    public String getAiLabel() {
        return data.getAiLabel();
    }


    public HomeworkAiScore getAiScore() {
        return data.getAiScore();
    }


    // 回调页面提供数据：这样页面便不直接操作数据层
    public String getTitle() {
        return data.getTitle();
    }

    public boolean isVoiceCheckEnabled() {
        return data.isVoiceCheckEnabled();
    }


    public  String getSlideRecordPath() {
        return data.getSlideRecordPath();
    }

    /**
     * 读取录制视频之后，处理视频文件生成常用操作；
     */
    public void initData(Context ctx, String title) {
        // prepareData emits no items, so the onNext consumer does nothing. Errors are logged
        // locally, reported as error entries, and then handed to the base FailureConsumer
        // handling, whose return value is kept. Completion arrives on the main thread and calls
        // notifyDataReady.
        disposables.add(this.data.prepareData(ctx, title)
                .subscribe(new NoOpConsumer(),
                        new FailureConsumer() {
                            @Override
                            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                                UMULog.e("initDataAsync", errorInfo.toString());
                                ReportLogger.reportLog("Homework_Video_LOG",
                                        "measure",
                                        "initDataAsync error " + errorInfo,
                                        "error");
                                return super.onInterceptHandleException(errorInfo);
                            }
                        },
                        () -> notifyDataReady()));
    }

    private void notifyDataReady() {
        // The view may be detached by the time preparation completes.
        if (view != null) view.onDataReady();
    }

    public ArrayList getCoverArray() {
        return data.getCoverArray();
    }

    public String getElementId() {
        return data.getElementId();
    }

    public String getBinPath() {
        return data.getBinPath();
    }

    public boolean isAi() {
        return data.isAi();
    }

    public boolean isAiScoreEnabled() {
        return data.isAiScoreEnabled();
    }

    public boolean hasVideoRule() {
        return data.hasVideoRule();
    }

    public ArrayList getRulesItems() {
        return data.getRulesItems();
    }
}
