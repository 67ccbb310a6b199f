package callback;

import io.reactivex.disposables.Disposable;

/**
 * What rx.result's observers report to: the data, a failure code with its message, and the
 * subscription.
 */
public interface ResultCallback<T> {
    void onSubscribe(Disposable disposable);

    void onNext(T data);

    void onFailure(int code, String msg);
}
