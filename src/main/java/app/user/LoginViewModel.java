/*
 * Performs account and password login by sending the credentials and the device id to the API. A
 * successful response is validated and persisted through LoginManager before the outcome is
 * published. On success it posts a login event, shows a toast and emits the bean on loginResult. A
 * failed request or an invalid payload emits a message on loginError instead.
 */
package app.user;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.utils.DeviceInfo;
import com.elbetia.monitor.utils.LoginManager;

import java.util.HashMap;
import java.util.Map;

import http.HttpCallback;

import livedata.SingleLiveData;

import viewmodel.BaseViewModel;

public class LoginViewModel extends BaseViewModel {
    public final SingleLiveData<LoginBean> loginResult = new SingleLiveData<>();
    public final SingleLiveData<String> loginError = new SingleLiveData<>();

    public void login(String username, String password) {
        // All four values are sent as strings under these exact keys, and logintype is always acc
        // on this path.
        Map<String, String> m = new HashMap<>();
        m.put("logintype", "acc");
        m.put("mobile", username);
        m.put("password", password);
        m.put("deviceid", DeviceInfo.getDeviceId());
        request(getApiService().loginByAccount(m), new HttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // The parsed bean is serialized back to JSON so that LoginManager validates the
                // same kind of text it receives as a raw response from WeChatLoginViewModel.
                String tokenPayload = new Gson().toJson(loginBean);
                if (LoginManager.saveLoginIfValid(tokenPayload)) {
                    // 发送登录成功事件
                    EventWechat loginStatusEvent = new EventWechat(EventWechat.LOGIN_SUCCESS);
                    loginStatusEvent.setArg1(1);
                    EventWechat.post(loginStatusEvent);
                    // This line runs only after validation succeeds. It stores a second JSON copy
                    // under the login key before observers of loginResult are notified.
                    LoginManager.saveLoginKey(GsonUtils.toJson(loginBean));
                    ToastUtils.showShort("登录成功");
                    loginResult.setValue(loginBean);
                } else {
                    // An invalid payload shows a toast and restores the form through loginError.
                    ToastUtils.showShort("登录异常");
                    loginError.setValue("登录异常");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
                loginError.setValue(msg);
            }
        });
    }
}
