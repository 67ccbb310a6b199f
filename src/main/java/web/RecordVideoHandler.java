/*
 * Routes one mapped AndServer request to ApiController.recordVideo with a boolean taken from the
 * isRecordVideo parameter. The constructor hands the controller, mapping, condition and
 * cross-origin settings to MappingHandler and keeps the controller. onHandle reads the request's
 * attributes, consumes the body when the method allows one and calls getPathVariable on the path.
 * It then parses the flag and returns the controller's answer.
 */
package web;

import android.content.Context;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

public final class RecordVideoHandler extends MappingHandler {
    private Object controller;

    public RecordVideoHandler(Object controller, Mapping mapping, Addition condition, CrossOrigin intercept) {
        super(controller, mapping, condition, intercept);
        this.controller = controller;
    }

    @Override
    protected View onHandle(HttpRequest request, HttpResponse response) throws Throwable {

        Context context = (Context) request.getAttribute("android.context");
        String _ControllerMethodUrl = request.getPath();
        HttpMethod _HttpMethod = request.getMethod();

        Object messageConverter = request.getAttribute("http.message.converter");
        MessageConverter _MessageConverter = null;
        if (messageConverter != null && messageConverter instanceof MessageConverter) {
            _MessageConverter = (MessageConverter) messageConverter;
        }

        MultipartRequest _MultipartRequest = null;
        if (request instanceof MultipartRequest) {
            _MultipartRequest = (MultipartRequest) request;
        }

        // Only methods that allow a body, such as POST, read it here; a GET skips this step.
        if (_HttpMethod.allowBody()) request.getBody();
        getPathVariable(_ControllerMethodUrl);

        String isRecordVideoStr = request.getParameter("isRecordVideo");
        // When isRecordVideo is absent, ParamMissingException is thrown, so the controller is
        // never called without a value.
        if (isRecordVideoStr == null) {
            throw new ParamMissingException("isRecordVideo");
        }
        // parseBoolean ignores case: "true" or "TRUE" gives true, while "1", "yes" or "" give
        // false.
        boolean isRecordVideo = Boolean.parseBoolean(isRecordVideoStr);

        // The controller must be an ApiController, or the cast throws ClassCastException.
        return new ObjectView(true, ((ApiController) controller).recordVideo(isRecordVideo));
    }
}
