package http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import request.ExecutableRequest;
import request.UrlRequest;

/**
 * 构建参数请求
 *
 */
public class ParamRequestBuilder extends RequestBuilder<ParamRequestBuilder> {

    /**
     * Returns url unchanged when url is null or params empty; each entry is encoded and appended
     * after existing query parameters.
     */
    protected String appendParams(String url, Map<String, String> params) {
        String newUrl = url;
        if (url != null && params != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                uriBuilder.appendQueryParameter(key, params.get(key));
            }
            newUrl = uriBuilder.build().toString();
        }
        return newUrl;
    }

    /**
     * Global parameters are taken first, so per-request parameters override them on equal keys.
     */
    public ExecutableRequest build() {
        //使用全局自定义请求参数
        Map<String, String> globalParams = HttpManager.getInstance().getParamsProvider().getParams();
        Map<String, String> allParams = globalParams != null ? new HashMap<>(globalParams) : new HashMap<String, String>();

        //使用单独自定义请求参数
        if (this.params != null) {
            allParams.putAll(this.params);
        }

        if (allParams != null) {
            //进行参数拼接
            requestUrl = appendParams(requestUrl, allParams);
        }

        return new UrlRequest(requestUrl, tag, allParams, headers, id).build();
    }

    /**
     * 添加自定义参数
     *
     * @param params 请求参数集合
     * @return 当前构建器
     */
    public ParamRequestBuilder addParams(Map<String, String> params) {
        // The first map passed is kept by reference, so later calls add into the caller's map.
        if (this.params != null) {
            this.params.putAll(params);
        } else {
            this.params = params;
        }

        return this;
    }
}
