/*
 * Loads practice gestures for a list of GestureData: each item is wrapped in a GesturePackage, its
 * practice data is fetched as a GestureMould, turned into a Gesture of timed key frames and
 * attached back to the package. setGestureDataList must come before loadPractices, which runs one
 * fetch per package and merges them, sending errors to the failure consumer and completion to the
 * base consumer. PracticeSuccessConsumer, PracticeErrorHandler and PracticeCompleteAction pass
 * each fetch's outcome into that package's emitter, and one CompositeDisposable holds every
 * subscription until onDestroy.
 */
package gesture2;

import android.graphics.PointF;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.library.util.HostUtil;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.activity.session.normal.show.homework.bean.GestureMould;
import com.melsanor.support.log.UMULog;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.gesture.GesturePackage;
import app.gesture3.Gesture;
import app.gesture3.GestureKeyFrame;
import app.homework.network.GestureElementApi;
import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;


import homework.network.GestureMouldApi;

import io.reactivex.rxjava3.core.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;

import model.BaseModel2;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.FlowableEmitter;

public class GesturePracticePresenter implements BaseModel2 {

    public List gestureDataList;
    /**
     * Rebuilt on every loadPractices call; the fetches fill in key frames on these same objects.
     */
    public final List practices = new ArrayList();
    /**
     * Holds the merged subscription and every per-practice fetch; once disposed, RxJava disposes
     * anything added later at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void setGestureDataList(List dataList) {
        gestureDataList = dataList;
    }

    public void loadPractices(FailureConsumer failureConsumer, BaseConsumer baseConsumer) {
        if (gestureDataList != null && !gestureDataList.isEmpty()) {
            GestureMouldApi mouldApi = RetrofitClient.getInstance(HostUtil.HOST_TAPP).getService(GestureMouldApi.class);
            // Lists.transform is a lazy view that would build new packages on every read, so
            // addAll copies it once and the fetches and getPractices share the same instances.
            practices.clear();
            practices.addAll(Lists.transform(gestureDataList, new Function() {
                @Override
                public Object apply(Object input) {
                    return new GesturePackage((GestureData) input);
                }
            }));

            List calls = new ArrayList();

            for (final Object o : practices) {
                final GesturePackage practice = (GesturePackage) o;
                // Flowable.create defers fetchPractice until merge subscribes; the inner stream
                // emits the package after its key frames are set.
                Flowable call = Flowable.create(emitter -> fetchPractice(practice, mouldApi, emitter), BackpressureStrategy.BUFFER);
                calls.add(call);
            }
            // merge runs all fetches together and calls baseConsumer only after every fetch
            // completes; an error from any fetch ends the merged stream through failureConsumer.
            disposables.add(Flowable
                    .merge(calls)
                    .subscribe(new NoOpConsumer<GesturePackage>() {
                        @Override
                        public void accept(GesturePackage data) {
                            UMULog.d("loadPractices", "success : " + data.gesture.getName() + " *** " + data.keyFrames);
                        }
                    }, failureConsumer, baseConsumer));
        }
    }

    public final void fetchPractice(
            final GesturePackage practice,
            GestureMouldApi mouldApi,
            FlowableEmitter emitter
    ) {
        final String video = practice.gesture.getGesturePracticeVideo();
        final String data = practice.gesture.getGesturePracticeData();
        UMULog.d("getPracticeData", "name : " + practice.gesture.getName() + ", url : " + data);
        // Each mould emitted is turned into a Gesture; when none can be built the success consumer
        // gets nothing and the stream still completes.
        disposables.add(RxSchedulers
                .applySchedulersCompat(mouldApi.fetchGestureMould(data))
                .flatMap(mould -> observeMouldFor(video, (GestureMould) mould))
                .subscribe(
                        new PracticeSuccessConsumer(this, practice, emitter),
                        new PracticeErrorHandler(this, emitter),
                        new PracticeCompleteAction(this, emitter)
                ));
    }

    public final Observable observeMouldFor(final String video, final GestureMould mould) {
        // flatMap on the Observable request needs an Observable, so the Flowable is converted.
        return observeGestureMould(mould, video).toObservable();
    }

    /**
     * Emits at most one value (none when no gesture can be built) and then completes.
     */
    public final void emitGestureMould(GestureMould mould, String video, FlowableEmitter emitter) {
        UMULog.d("convertGesture", Thread.currentThread().getName());
        Gesture gesture = buildGestureSet(mould, video);
        if (gesture != null) {
            emitter.onNext(gesture);
        }
        emitter.onComplete();
    }

    public final Flowable observeGestureMould(final GestureMould mould, final String video) {
        return Flowable.create(emitter -> emitGestureMould(mould, video, emitter), BackpressureStrategy.BUFFER);
    }

    public Observable requestMould(String id) {
        GestureElementApi mouldElementApi = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(GestureElementApi.class);
        return RxSchedulers.applySchedulersCompat(mouldElementApi.fetchElementDetail(id));
    }

    public final Gesture buildGestureSet(GestureMould mould, String video) {
        if (mould == null) {
            return null;
        }
        List frames = mould.getFrames();
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        // keyFrames stays a lazy Guava view, so each read rebuilds the GestureKeyFrame and its
        // PointF list from the mould.
        List keyFrames = Lists.transform(frames, new Function() {
            @Override
            public Object apply(Object input) {
                GestureMould.KeyFrameBean bean = (GestureMould.KeyFrameBean) input;
                List points = bean.getPoints();
                // Duration is getDuring times 1000, truncated and raised to at least 1000: 2.5
                // gives 2500, while 0.4 gives 400 and then 1000.
                return new GestureKeyFrame(
                        Lists.transform(points, new Function() {
                            @Override
                            public Object apply(Object input) {
                                List point = (List) input;
                                // Each point must be a list whose first two entries are Float, x
                                // then y; a shorter list or another number type throws.
                                return new PointF(((Float) point.get(0)).floatValue(), ((Float) point.get(1)).floatValue());
                            }
                        }),
                        bean.getThreshold(),
                        Math.max((long) (1000.0F * bean.getDuring()), 1000L)
                );
            }
        });
        return new Gesture(video, keyFrames);
    }

    public List getPractices() {
        return new ArrayList(practices);
    }

    public boolean hasGestureData() {
        return !(gestureDataList == null || gestureDataList.isEmpty());
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }
}
