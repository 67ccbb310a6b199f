package http;

import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.Result;

import callback.HttpCallback;
import callback.ResultCallback;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import reactive.ResultObservable;
import rx.result.DataObserver;

/**
 * Sends a request to the app's server off the main thread and answers the callback on the main
 * thread: the data of a result with code 1 to onSuccess, every other code and transport error
 * (rx.result's codes, 601 for no connection) to onFailure.
 */
public class HttpClient {
    private final RequestManager requestManager;

    /**
     * A client of the app's HTTP component (App.getAppComponent), looked up at each call.
     */
    public HttpClient() {
        this(null);
    }

    public HttpClient(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public ApiService getApi() {
        RequestManager manager = requestManager != null ? requestManager : App.getAppComponent().getRequestManager();
        return manager.getApi();
    }

    public <T> void request(Observable<Result<T>> call, HttpCallback<T> callback) {
        run(call, callback);
    }

    public <T> void execute(ResultObservable<Result<T>> call, HttpCallback<T> callback) {
        run(call, callback);
    }

    private static <T> void run(ObservableSource<Result<T>> call, HttpCallback<T> callback) {
        Observable.wrap(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<>(new ResultCallback<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(T data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                }));
    }
}
