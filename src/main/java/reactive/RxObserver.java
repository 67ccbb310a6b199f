package reactive;

import io.reactivex.Observer;

/**
 * An RxJava observer of the app's results.
 */
public interface RxObserver<T> extends Observer<T> {
}
