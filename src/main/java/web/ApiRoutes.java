package web;

import com.yanzhenjie.andserver.framework.mapping.Mime;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiRoutes extends q7.b_2 {
    private ApiController controller = new ApiController();
    private Map<r7.b_2, q7.f_2> handlers = new LinkedHashMap<>();

    public ApiRoutes() {
        r7.b_2 _TakePhotoHandler = new r7.b_2();
        r7.e_2 _TakePhotoHandler_path = new r7.e_2();
        _TakePhotoHandler_path.a("/tackphoto");
        _TakePhotoHandler_path.a("/tackphoto/");
        _TakePhotoHandler.h(_TakePhotoHandler_path);
        r7.c_2 _TakePhotoHandler_method = new r7.c_2();
        _TakePhotoHandler_method.a("GET");
        _TakePhotoHandler.g(_TakePhotoHandler_method);
        Mime _TakePhotoHandler_mime = new Mime();
        _TakePhotoHandler_mime.a("application/json;charset=UTF-8");
        _TakePhotoHandler.i(_TakePhotoHandler_mime);
        r7.a_2 _TakePhotoHandler_condition = new r7.a_2();
        handlers.put(_TakePhotoHandler, new TakePhotoHandler(controller, _TakePhotoHandler, _TakePhotoHandler_condition, null));

        r7.b_2 _RecordVideoHandler = new r7.b_2();
        r7.e_2 _RecordVideoHandler_path = new r7.e_2();
        _RecordVideoHandler_path.a("/recordvideo");
        _RecordVideoHandler_path.a("/recordvideo/");
        _RecordVideoHandler.h(_RecordVideoHandler_path);
        r7.c_2 _RecordVideoHandler_method = new r7.c_2();
        _RecordVideoHandler_method.a("GET");
        _RecordVideoHandler.g(_RecordVideoHandler_method);
        Mime _RecordVideoHandler_mime = new Mime();
        _RecordVideoHandler_mime.a("application/json;charset=UTF-8");
        _RecordVideoHandler.i(_RecordVideoHandler_mime);
        r7.a_2 _RecordVideoHandler_condition = new r7.a_2();
        handlers.put(_RecordVideoHandler, new RecordVideoHandler(controller, _RecordVideoHandler, _RecordVideoHandler_condition, null));

        r7.b_2 _IpCameraHandler = new r7.b_2();
        r7.e_2 _IpCameraHandler_path = new r7.e_2();
        _IpCameraHandler_path.a("/ipcamera");
        _IpCameraHandler_path.a("/ipcamera/");
        _IpCameraHandler.h(_IpCameraHandler_path);
        r7.c_2 _IpCameraHandler_method = new r7.c_2();
        _IpCameraHandler_method.a("GET");
        _IpCameraHandler.g(_IpCameraHandler_method);
        r7.a_2 _IpCameraHandler_condition = new r7.a_2();
        handlers.put(_IpCameraHandler, new IpCameraHandler(controller, _IpCameraHandler, _IpCameraHandler_condition, null));

        r7.b_2 _LoginHandler = new r7.b_2();
        r7.e_2 _LoginHandler_path = new r7.e_2();
        _LoginHandler_path.a("/login");
        _LoginHandler_path.a("/login/");
        _LoginHandler.h(_LoginHandler_path);
        r7.c_2 _LoginHandler_method = new r7.c_2();
        _LoginHandler_method.a("GET");
        _LoginHandler.g(_LoginHandler_method);
        Mime _LoginHandler_mime = new Mime();
        _LoginHandler_mime.a("application/json;charset=UTF-8");
        _LoginHandler.i(_LoginHandler_mime);
        r7.a_2 _LoginHandler_condition = new r7.a_2();
        handlers.put(_LoginHandler, new LoginHandler(controller, _LoginHandler, _LoginHandler_condition, null));

        r7.b_2 _CheckLoginHandler = new r7.b_2();
        r7.e_2 _CheckLoginHandler_path = new r7.e_2();
        _CheckLoginHandler_path.a("/checkLogin");
        _CheckLoginHandler_path.a("/checkLogin/");
        _CheckLoginHandler.h(_CheckLoginHandler_path);
        r7.c_2 _CheckLoginHandler_method = new r7.c_2();
        _CheckLoginHandler_method.a("GET");
        _CheckLoginHandler.g(_CheckLoginHandler_method);
        Mime _CheckLoginHandler_mime = new Mime();
        _CheckLoginHandler_mime.a("application/json;charset=UTF-8");
        _CheckLoginHandler.i(_CheckLoginHandler_mime);
        r7.a_2 _CheckLoginHandler_condition = new r7.a_2();
        handlers.put(_CheckLoginHandler, new CheckLoginHandler(controller, _CheckLoginHandler, _CheckLoginHandler_condition, null));

        r7.b_2 _CheckAudioHandler = new r7.b_2();
        r7.e_2 _CheckAudioHandler_path = new r7.e_2();
        _CheckAudioHandler_path.a("/checkAudio");
        _CheckAudioHandler_path.a("/checkAudio/");
        _CheckAudioHandler.h(_CheckAudioHandler_path);
        r7.c_2 _CheckAudioHandler_method = new r7.c_2();
        _CheckAudioHandler_method.a("GET");
        _CheckAudioHandler.g(_CheckAudioHandler_method);
        Mime _CheckAudioHandler_mime = new Mime();
        _CheckAudioHandler_mime.a("application/json;charset=UTF-8");
        _CheckAudioHandler.i(_CheckAudioHandler_mime);
        r7.a_2 _CheckAudioHandler_condition = new r7.a_2();
        handlers.put(_CheckAudioHandler, new CheckAudioHandler(controller, _CheckAudioHandler, _CheckAudioHandler_condition, null));
    }

    @Override
    protected Map<r7.b_2, q7.f_2> g() {
        return handlers;
    }
}
