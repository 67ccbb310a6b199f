/*
 * Registers the API routes with the server framework. Each block builds a Mapping from path rules,
 * a method rule and, for most routes, a produced content type, then pairs it with a handler that
 * wraps the shared ApiController. Every route accepts only GET, and each path is added both with
 * and without a trailing slash so both forms match. The LinkedHashMap keeps routes in insertion
 * order; getMappingMap gives the map to the framework and getHost exposes the controller.
 */
package web;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Mime;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiRoutes extends MappingAdapter {
    /**
     * One controller instance backs every handler below and is also what getHost returns.
     */
    private ApiController controller = new ApiController();
    private Map<Mapping, RequestHandler> handlers = new LinkedHashMap<>();

    public ApiRoutes() {
        // Photo route: GET /tackphoto, declared as producing UTF-8 JSON and handled by
        // TakePhotoHandler.
        Mapping _TakePhotoHandler = new Mapping();
        Path _TakePhotoHandler_path = new Path();
        _TakePhotoHandler_path.addRule("/tackphoto");
        _TakePhotoHandler_path.addRule("/tackphoto/");
        _TakePhotoHandler.setPath(_TakePhotoHandler_path);
        Method _TakePhotoHandler_method = new Method();
        _TakePhotoHandler_method.addRule("GET");
        _TakePhotoHandler.setMethod(_TakePhotoHandler_method);
        Mime _TakePhotoHandler_mime = new Mime();
        _TakePhotoHandler_mime.addRule("application/json;charset=UTF-8");
        _TakePhotoHandler.setProduce(_TakePhotoHandler_mime);
        // The Addition has no rules, so this route adds no extra header or parameter conditions;
        // the null last argument passes no CrossOrigin settings.
        Addition _TakePhotoHandler_condition = new Addition();
        handlers.put(_TakePhotoHandler, new TakePhotoHandler(controller, _TakePhotoHandler, _TakePhotoHandler_condition, null));

        // Video route: GET /recordvideo, built the same way as the photo route and handled by
        // RecordVideoHandler.
        Mapping _RecordVideoHandler = new Mapping();
        Path _RecordVideoHandler_path = new Path();
        _RecordVideoHandler_path.addRule("/recordvideo");
        _RecordVideoHandler_path.addRule("/recordvideo/");
        _RecordVideoHandler.setPath(_RecordVideoHandler_path);
        Method _RecordVideoHandler_method = new Method();
        _RecordVideoHandler_method.addRule("GET");
        _RecordVideoHandler.setMethod(_RecordVideoHandler_method);
        Mime _RecordVideoHandler_mime = new Mime();
        _RecordVideoHandler_mime.addRule("application/json;charset=UTF-8");
        _RecordVideoHandler.setProduce(_RecordVideoHandler_mime);
        Addition _RecordVideoHandler_condition = new Addition();
        handlers.put(_RecordVideoHandler, new RecordVideoHandler(controller, _RecordVideoHandler, _RecordVideoHandler_condition, null));

        // GET /ipcamera is the only route in this map without a produce rule, so it declares no
        // response content type.
        Mapping _IpCameraHandler = new Mapping();
        Path _IpCameraHandler_path = new Path();
        _IpCameraHandler_path.addRule("/ipcamera");
        _IpCameraHandler_path.addRule("/ipcamera/");
        _IpCameraHandler.setPath(_IpCameraHandler_path);
        Method _IpCameraHandler_method = new Method();
        _IpCameraHandler_method.addRule("GET");
        _IpCameraHandler.setMethod(_IpCameraHandler_method);
        Addition _IpCameraHandler_condition = new Addition();
        handlers.put(_IpCameraHandler, new IpCameraHandler(controller, _IpCameraHandler, _IpCameraHandler_condition, null));

        // Login route: GET /login with JSON output, handled by LoginHandler.
        Mapping _LoginHandler = new Mapping();
        Path _LoginHandler_path = new Path();
        _LoginHandler_path.addRule("/login");
        _LoginHandler_path.addRule("/login/");
        _LoginHandler.setPath(_LoginHandler_path);
        Method _LoginHandler_method = new Method();
        _LoginHandler_method.addRule("GET");
        _LoginHandler.setMethod(_LoginHandler_method);
        Mime _LoginHandler_mime = new Mime();
        _LoginHandler_mime.addRule("application/json;charset=UTF-8");
        _LoginHandler.setProduce(_LoginHandler_mime);
        Addition _LoginHandler_condition = new Addition();
        handlers.put(_LoginHandler, new LoginHandler(controller, _LoginHandler, _LoginHandler_condition, null));

        // GET /checkLogin with JSON output, handled by CheckLoginHandler.
        Mapping _CheckLoginHandler = new Mapping();
        Path _CheckLoginHandler_path = new Path();
        _CheckLoginHandler_path.addRule("/checkLogin");
        _CheckLoginHandler_path.addRule("/checkLogin/");
        _CheckLoginHandler.setPath(_CheckLoginHandler_path);
        Method _CheckLoginHandler_method = new Method();
        _CheckLoginHandler_method.addRule("GET");
        _CheckLoginHandler.setMethod(_CheckLoginHandler_method);
        Mime _CheckLoginHandler_mime = new Mime();
        _CheckLoginHandler_mime.addRule("application/json;charset=UTF-8");
        _CheckLoginHandler.setProduce(_CheckLoginHandler_mime);
        Addition _CheckLoginHandler_condition = new Addition();
        handlers.put(_CheckLoginHandler, new CheckLoginHandler(controller, _CheckLoginHandler, _CheckLoginHandler_condition, null));

        // GET /checkAudio goes to CheckAudioHandler, which answers with the controller's
        // getWifiConfig result.
        Mapping _CheckAudioHandler = new Mapping();
        Path _CheckAudioHandler_path = new Path();
        _CheckAudioHandler_path.addRule("/checkAudio");
        _CheckAudioHandler_path.addRule("/checkAudio/");
        _CheckAudioHandler.setPath(_CheckAudioHandler_path);
        Method _CheckAudioHandler_method = new Method();
        _CheckAudioHandler_method.addRule("GET");
        _CheckAudioHandler.setMethod(_CheckAudioHandler_method);
        Mime _CheckAudioHandler_mime = new Mime();
        _CheckAudioHandler_mime.addRule("application/json;charset=UTF-8");
        _CheckAudioHandler.setProduce(_CheckAudioHandler_mime);
        Addition _CheckAudioHandler_condition = new Addition();
        handlers.put(_CheckAudioHandler, new CheckAudioHandler(controller, _CheckAudioHandler, _CheckAudioHandler_condition, null));
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return handlers;
    }

    @Override
    protected Object getHost() {
        return controller;
    }
}
