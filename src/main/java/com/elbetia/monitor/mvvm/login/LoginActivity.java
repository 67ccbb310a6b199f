/*
 * Signs the user in through the WeChat app and closes once the sign-in succeeds. A tap on
 * imageView checks the privacy checkbox and then that WeChat is installed, and only then sends an
 * auth request through wxApi. The activity then waits for an EventWechat of type WEI_XIN on the
 * main thread and hands its WeiXin payload, together with buyVip, to WeChatLoginViewModel; a value
 * on loginResult finishes the activity. initView must run first, since it reads buyVip, creates
 * the view model and wxApi, and links the two agreement spans in the consent text.
 */
package com.elbetia.monitor.mvvm.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.WeiXin;
import com.elbetia.monitor.mvvm.base.BaseActivity;

import app.databinding.ItemCheckBindingBase;

import annotation.ActivityRoute;

import widget.AgreementClickableSpan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import observer.BaseObserver;

import app.user.WeChatLoginViewModel;

@ActivityRoute
public class LoginActivity extends BaseActivity<ItemCheckBindingBase> {

    private IWXAPI wxApi;
    private WeChatLoginViewModel wechatViewModel;
    /**
     * Read from the launching intent's "buyvip" extra in initView; false when the extra is
     * missing.
     */
    boolean buyVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_userlogin_layout;
    }

    private boolean isWeChatInstalled() {
        boolean installed = false;
        try {
            // A missing package makes getPackageInfo throw, and the catch turns that into false.
            PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            installed = info != null;
        } catch (Exception ignored) {
        }
        return installed;
    }

    private void loginWithWeChat(View view) {
        // The privacy check comes first, so without consent the user sees only that warning, even
        // when WeChat is absent.
        if (!binding.checkBox.isChecked()) {
            ToastUtils.showShort(getString(R.string.warn_check_privacy));
        } else if (!isWeChatInstalled()) {
            ToastUtils.showShort(getString(R.string.wechat_app_not_installed));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            wxApi.sendReq(req);
        }
    }

    /**
     * WEI_XIN events carry a WeiXin payload, and the cast relies on that. buyVip is forwarded as
     * it was read from the launching intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat event) {
        if (event.getType() == EventWechat.WEI_XIN) {
            WeiXin wechat = (WeiXin) event.getObj();
            wechatViewModel.loginWithWeChat(wechat, buyVip);
        }
    }

    @Override
    public void initView() {
        getWindow().setStatusBarColor(Color.WHITE);
        Intent intent = getIntent();
        buyVip = intent.getBooleanExtra("buyvip", false);
        wechatViewModel = getViewModel(WeChatLoginViewModel.class);
        // Any value on loginResult counts as success; the LoginBean itself is not read.
        wechatViewModel.loginResult.observeResult(this, new BaseObserver<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                finish();
            }
        });
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The listener is set only after wxApi is created and registered, so loginWithWeChat never
        // runs with a null wxApi.
        binding.imageView.setOnClickListener(this::loginWithWeChat);

        SpannableString spannableString = new SpannableString(getString(R.string.auth_message_2));
        // auth_message_2 must contain 《 or "Privacy", and 》 or "t an", or an index stays -1 and
        // setSpan throws. Example: with 《 at 10 and 》 at 15, span 1 covers 10 to 15 (end 16 is
        // exclusive) and span 2 covers 17 to 22, starting one character after 》. Without 《, span 1
        // starts at "Privacy", and span 2 runs 14 characters starting six past the "t" of "t an".
        int x = spannableString.toString().indexOf("《");
        int y = spannableString.toString().indexOf("Privacy");
        boolean fromPrivacy = false;
        if (x == -1) {
            x = y;
            fromPrivacy = true;
        }
        y = spannableString.toString().indexOf("》");
        if (y == -1) {
            y = spannableString.toString().indexOf("t an");
        }
        int length = spannableString.length();
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new AgreementClickableSpan(this, 1);
        spannableString.setSpan(clickableSpan, x, y + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new AgreementClickableSpan(this, 2);
        if (fromPrivacy) {
            spannableString.setSpan(clickableSpan1, y + 6, y + 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan1, y + 2, y + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //配置给TextView
        binding.textView.setText(spannableString);
        //设置TextView可点击
        binding.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
