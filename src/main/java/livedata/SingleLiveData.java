package livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import observer.BaseObserver;

/**
 * LiveData of a view model's results. observeResult (also named subscribe) follows every value;
 * observeEvent hands each value set once only, and not the one held when it starts observing.
 */
public class SingleLiveData<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public void observeResult(LifecycleOwner owner, BaseObserver<T> observer) {
        observe(owner, observer);
    }

    public void subscribe(LifecycleOwner owner, BaseObserver<T> observer) {
        observeResult(owner, observer);
    }

    public void observeEvent(LifecycleOwner owner, Observer<T> observer) {
        observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
