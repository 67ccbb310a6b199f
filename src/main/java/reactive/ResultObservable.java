package reactive;

import io.reactivex.ObservableSource;

/**
 * A source of the app's results that an http.HttpClient can run.
 */
public interface ResultObservable<T> extends ObservableSource<T> {
}
