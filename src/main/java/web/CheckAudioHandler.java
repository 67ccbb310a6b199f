package web;

import android.content.Context;

import com.yanzhenjie.andserver.http.HttpMethod;

public final class CheckAudioHandler extends q7.c_2 {
    private Object controller;

    public CheckAudioHandler(Object controller, r7.b_2 mapping, r7.a_2 condition, p7.a_2 intercept) {
        super(controller, mapping, condition, intercept);
        this.controller = controller;
    }

    @Override
    protected s7.c_2 g(u7.b_2 request, u7.c_2 response) throws Throwable {

        Context context = (Context) request.c("android.context");
        String _ControllerMethodUrl = request.b();
        HttpMethod _HttpMethod = request.getMethod();

        Object messageConverter = request.c("http.message.converter");
        m7.e_2 _MessageConverter = null;
        if (messageConverter != null && messageConverter instanceof m7.e_2) {
            _MessageConverter = (m7.e_2) messageConverter;
        }

        com.yanzhenjie.andserver.http.multipart.c_2 _MultipartRequest = null;
        if (request instanceof com.yanzhenjie.andserver.http.multipart.c_2) {
            _MultipartRequest = (com.yanzhenjie.andserver.http.multipart.c_2) request;
        }

        if (_HttpMethod.allowBody()) request.l();
        f(_ControllerMethodUrl);

        return new s7.b_2(true, ((ApiController) controller).getWifiConfig(request));
    }
}
