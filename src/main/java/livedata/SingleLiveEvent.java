package livedata;

/**
 * The same LiveData under the name SingleLiveEvent; see SingleLiveData.
 */
public class SingleLiveEvent<T> extends SingleLiveData<T> {
}
