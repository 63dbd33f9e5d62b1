/*
 * Receives an RxJava Disposable when subscribed, then items, and finally an error or completion.
 */
package flow;

public interface Subscriber {

    void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d);

    void onNext(Object t);

    void onError(Throwable e);

    void onComplete();

}
