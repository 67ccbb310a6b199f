package event;

import com.elbetia.monitor.mvvm.base.livedata.ListLiveDataState;

/**
 * What ListLiveData reports on its LiveData: the list's new state.
 */
public class ListChangeEvent {

    public final ListLiveDataState state;

    public ListChangeEvent(ListLiveDataState state) {
        this.state = state;
    }
}
