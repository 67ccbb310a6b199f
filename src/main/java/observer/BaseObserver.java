package observer;

import androidx.lifecycle.Observer;

/**
 * A LiveData observer that gets each value in onNext.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onNext(T t);

    @Override
    public void onChanged(T t) {
        onNext(t);
    }
}
