/*
 * Sends a result with code 1 to callback.onNext. Other codes and every stream error go to
 * callback.onFailure with their code and message.
 */
package rx.result;

import callback.ResultCallback;

public class DataObserver<T> extends BaseResultObserver<T> {

    public DataObserver(ResultCallback<T> callback) {
        super(callback);
    }

    @Override
    void handleResult(T t, int code, String msg) {
        // code 1 marks a successful result
        if (code != 1) {
            callback.onFailure(code, msg);
        } else {
            callback.onNext(t);
        }
    }

    @Override
    void handleError(int code, String msg) {
        callback.onFailure(code, msg);
    }

}
