/*
 * Builds one Retrofit client for the server at the given base address, with Gson converting bodies
 * and RxJava 2 call adapters, and exposes the ApiService proxy that Retrofit generates from it.
 */
package http;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the app's server and the API built on it.
 */
public class RequestManager {
    private final ApiService api;

    public RequestManager(String baseUrl) {
        // A connection attempt gives up after 15 s, and each read gives up after 30 s without
        // data.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The proxy is made once here, so every getApi caller on this instance shares it.
        api = retrofit.create(ApiService.class);
    }

    public ApiService getApi() {
        return api;
    }
}
