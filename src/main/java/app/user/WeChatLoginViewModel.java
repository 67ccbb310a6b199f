/*
 * Logs in with a third-party authorization code by posting the code and the device id to the API.
 * The raw response string goes to LoginManager to be validated and stored. On success it posts a
 * login event and loginResult receives the bean that LoginManager now holds.
 */
package app.user;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.WeiXin;
import com.elbetia.monitor.utils.DeviceInfo;
import com.elbetia.monitor.utils.LoginManager;

import java.util.HashMap;

import http.HttpCallback;

import livedata.SingleLiveData;

import viewmodel.BaseViewModel;

public class WeChatLoginViewModel extends BaseViewModel {
    public SingleLiveData<LoginBean> loginResult = new SingleLiveData<>();

    public void loginWithWeChat(WeiXin weiXin, boolean needLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "third_party");
        params.put("code", weiXin.getCode());
        params.put("device_id", DeviceInfo.getDeviceId());

        request(getApiService().loginThirdParty(params),new HttpCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                // A failure is only logged: loginResult is not set and no toast appears, so
                // observers get no signal.
                Log.e("HJ",msg);
            }

            @Override
            public void onSuccess(String s) {
                if (LoginManager.saveLoginIfValid(s)) {
                    // 发送登录成功事件
                    EventWechat loginStatusEvent = new EventWechat(EventWechat.LOGIN_SUCCESS);
                    loginStatusEvent.setArg1(1);
                    EventWechat.post(loginStatusEvent);
                    ToastUtils.showShort("登录成功");
                    // The bean is read back from LoginManager, which relies on saveLoginIfValid
                    // having stored it just above.
                    loginResult.setValue(LoginManager.getLoginBean());
                } else {
                    // An invalid payload only shows a toast and leaves loginResult unchanged.
                    ToastUtils.showShort("登录异常");
                }
            }

        });
    }

}
