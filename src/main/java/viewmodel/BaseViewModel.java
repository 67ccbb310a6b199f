package viewmodel;

import androidx.lifecycle.ViewModel;

import com.elbetia.monitor.bean.Result;

import callback.HttpCallback;
import http.ApiService;
import http.HttpClient;
import io.reactivex.Observable;

/**
 * View model base with the app's server at hand: getApi/getApiService give the API, request and
 * execute send a call of it and answer the callback on the main thread.
 */
public class BaseViewModel extends ViewModel {
    private HttpClient httpClient;

    private HttpClient client() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    public ApiService getApi() {
        return client().getApi();
    }

    public ApiService getApiService() {
        return getApi();
    }

    public <T> void request(Observable<Result<T>> call, HttpCallback<T> callback) {
        client().request(call, callback);
    }

    public <T> void execute(Observable<Result<T>> call, HttpCallback<T> callback) {
        request(call, callback);
    }
}
