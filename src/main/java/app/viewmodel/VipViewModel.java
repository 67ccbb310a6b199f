package app.viewmodel;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.VipBuyBean;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.bean.VipType;
import com.elbetia.monitor.utils.DialogUtils;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.SignUtils;
import app.log.ToastUtil;

import java.util.List;
import java.util.Map;

import base.BaseViewModel;
import callback.HttpCallback;
import livedata.SingleLiveData;
import org.greenrobot.eventbus.EventBus;

public class VipViewModel extends BaseViewModel {

    public SingleLiveData<List<VipType>> vipTypes = new SingleLiveData<>();
    public SingleLiveData<VipInfo> vipInfo = new SingleLiveData<>();
    public SingleLiveData<Boolean> memberState = new SingleLiveData<>();
    public SingleLiveData<List<VipBuyBean>> vipBuyList = new SingleLiveData<>();
    public SingleLiveData<String> serviceText = new SingleLiveData<>();

    public void loadServiceText() {
        Map<String, Object> params = SignUtils.buildCommonParams();
        execute(getApi().getServiceText(params), new HttpCallback<String>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showError(msg);
            }

            @Override
            public void onSuccess(String result) {
                serviceText.setValue(result);
            }
        });
    }

    public void loadVipBuyList() {
        Map<String, Object> params = SignUtils.buildCommonParams();
        execute(getApi().getVipBuyList(params), new HttpCallback<List<VipBuyBean>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(List<VipBuyBean> result) {
                vipBuyList.setValue(result);
            }
        });
    }

    public void loadVipTypes() {
        Map<String, Object> params = SignUtils.buildCommonParams();
        execute(getApi().getVipTypes(params), new HttpCallback<List<VipType>>() {
            @Override
            public void onError(int code, String msg) {
                Log.d("viplist", "err >>> " + msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(List<VipType> result) {
                vipTypes.setValue(result);
            }
        });
    }

    public void loadVipInfo() {
        Map<String, Object> params = SignUtils.buildCommonParams();
        execute(getApi().getVipInfo(params), new HttpCallback<LoginBean.UserBean>() {
            @Override
            public void onError(int code, String msg) {
                // Error 10007 sets member type 0 and 10008 sets 2; both clear the expiry time,
                // publish and save locally. Any other error keeps the saved info and republishes
                // it only if it still marks a member.
                VipInfo vipInfo = (VipInfo) new VipInfo().get();

                // 错误码 10007 / 10008 时重置会员类型，其余错误沿用本地会员信息
                int memberType = 0;
                if (code == 10007) {
                    memberType = 0;
                } else if (code == 10008) {
                    memberType = 2;
                } else {
                    if (vipInfo.isMember()) {
                        VipViewModel.this.vipInfo.setValue(vipInfo);
                    }
                    return;
                }
                vipInfo.setMemberType(memberType);
                LoginManager.setLoginType(memberType);
                vipInfo.setMem_time("0000-00-00 00:00:00");
                VipViewModel.this.vipInfo.setValue(vipInfo);
                vipInfo.save();
            }

            @Override
            public void onSuccess(LoginBean.UserBean result) {
                LoginManager.updateUser(result);

                // Saved info and login type are updated before the refresh event, so both reflect
                // the new state.
                VipInfo vipInfo = VipInfo.createByUserBean(result);
                vipInfo.save();

                LoginManager.setLoginType(vipInfo.getMemberType());

                VipViewModel.this.vipInfo.setValue(vipInfo);

                // Sent only on success, after the saved info and login type are updated.
                EventBus.getDefault().post(new MessageEvent("event_refreshvip", null));
            }
        });
    }



    /**
     * Creates an order on the server, then hands its returned payment fields to the WeChat SDK.
     * The loading dialog is dismissed here only on error or a rejected send.
     */
    public void payForGoods(Context context, String goodsid, String price) {
        Map<String, Object> params = SignUtils.buildCommonParams();
        params.put("goodsid", goodsid);
        params.put("price", price);
        execute(getApi().createPayOrder(params), new HttpCallback<Map<String, String>>() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(msg);
                DialogUtils.dismissLoading();
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                // An empty result sends no payment request and leaves the loading dialog showing.
                if (!result.isEmpty()) {
                    String appid = result.get("appid");
                    String partnerid = result.get("partnerid");
                    String prepayid = result.get("prepayid");
                    String packageValue = result.get("package");
                    String noncestr = result.get("noncestr");
                    String timestamp = result.get("timestamp");
                    String extdata = result.get("extdata");
                    String sign = result.get("sign");

                    // The sign was computed over these values, so each is passed on exactly as
                    // received.
                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.extData = extdata;
                    req.sign = sign;

                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                    // False means the request was not handed to WeChat; the payment outcome
                    // arrives later through the SDK callback.
                    boolean send = api.sendReq(req);
                    if (!send) {
                        DialogUtils.dismissLoading();
                        ToastUtils.showShort("支付失败");
                    }
                }
            }
        });
    }
}
