package callback;

/**
 * Answer of one request to the app's server. onSuccess gets the data of a result with code 1; any
 * other code, and every transport error, goes to onFailure, which hands on to onError: a caller
 * overrides whichever of the two it wants.
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }
}
