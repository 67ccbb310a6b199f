package app.observer;

/**
 * The same observer under the app.observer package name; see observer.BaseObserver.
 */
public abstract class BaseObserver<T> extends observer.BaseObserver<T> {
}
