package http;

/**
 * The same callback under the http package name; see callback.HttpCallback.
 */
public abstract class HttpCallback<T> extends callback.HttpCallback<T> {
}
