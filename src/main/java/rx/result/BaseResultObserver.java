/*
 * Adapts a stream of Result envelopes to a ResultCallback. onSubscribe hands the Disposable to the
 * callback so the caller can cancel. onNext unpacks data, code and message into handleResult.
 * onError converts the throwable into a code and a user-facing Chinese message and passes them to
 * handleError. The two abstract hooks are package-private, so only subclasses in rx.result can
 * implement them and decide which callback method each case reaches.
 */
package rx.result;

import com.elbetia.monitor.bean.Result;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import callback.ResultCallback;
import io.reactivex.disposables.Disposable;
import reactive.RxObserver;

import retrofit2.HttpException;

/**
 * Base observer for network results, used with Retrofit2.
 */

public abstract class BaseResultObserver<T> implements RxObserver<Result<T>> {

    /**
     * Shared with subclasses for delivering results. onSubscribe uses it without a null check, so
     * it must be non-null.
     */
    protected ResultCallback<T> callback;
    abstract void handleResult(T t, int code, String msg);
    abstract void handleError(int code, String msg);

    public BaseResultObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Result<T> message) {
        // A null envelope is ignored, and neither handler runs.
        if (message != null) {
            handleResult(message.getData(), message.getCode(), message.getMsg());
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        String msg = "网络连接错误";
        // These defaults stay in place for any IOException not matched below: code -1 with the
        // general network-connection message.
        int code = -1;
        if (e instanceof HttpException) {//错误如404，500等
            // The HTTP status becomes the code. For example, 404 yields code 404 with its own
            // message, while 503 yields code 503 with the unknown-error message.
            code = ((HttpException) e).code();
            if (code == 400) {
                msg = "请求出错";
            } else if (code == 401) {
                msg = "未授权";
            } else if (code == 403) {
                msg = "禁止访问";
            } else if (code == 404) {
                msg = "访问地址不存在";
            } else if (code == 408) {
                msg = "请求超时";
            } else if (code == 405) {
                msg = "请求方法错误";
            } else if (code == 500 || code == 502) {
                msg = "服务器内部出错";
            } else {
                msg = "未知错误";
            }
        } else if (e instanceof JSONException || e instanceof ParseException) {//数据解析出错
            // Parse failures keep code -1.
            msg = "数据解析出错";
        } else if (e instanceof IOException) {//IO流异常
            if (e instanceof SocketTimeoutException) {
                msg = "请求超时";
            } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                // Unknown-host and connection failures keep the default network message but report
                // code 601.
                code = 601;
            }
        } else {//其他未知异常
            // Any other throwable, such as a RuntimeException raised inside the chain, gets code
            // -1 with the unknown-error message.
            msg = "未知错误";
        }
        handleError(code, msg);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        callback.onSubscribe(disposable);
    }


}
