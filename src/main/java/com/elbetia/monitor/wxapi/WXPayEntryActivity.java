package com.elbetia.monitor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbetia.monitor.bean.EventWechat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back after a payment. The result is posted as EventWechat 12 with
 * arg1 200 when paid, else WeChat's error code (MemberPayActivity reads it); then the screen
 * closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventWechat event = new EventWechat(EventWechat.PAY_SUCCESS);
            event.setArg1(resp.errCode == BaseResp.ErrCode.ERR_OK ? 200 : resp.errCode);
            EventWechat.post(event);
        }
        finish();
    }
}
