/*
 * Profile screen that shows the logged-in user, their membership status and the sign-out and
 * account-cancel actions. VipViewModel loads the membership info at start and again whenever an
 * EventWechat of type 15 arrives, and the status text follows memberType. Both sign-out and
 * account cancellation end in LoginManager.logout(), an EventWechat of type 14 and finish();
 * sign-out also opens LoginRegisterActivity. Cancellation takes two steps: a warning dialog
 * requests loadServiceText, and the dialog showing the loaded text does the logout.
 */
package com.elbetia.monitor.mvvm.login;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.mvvm.base.BaseActivity;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;
import com.elbetia.monitor.utils.DialogUtils;
import com.elbetia.monitor.utils.LoginManager;

import annotation.ActivityRoute;
import app.databinding.ProfileBindingBase;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import observer.BaseObserver;

import app.viewmodel.VipViewModel;

@ActivityRoute
public class UserCenterActivity extends BaseActivity<ProfileBindingBase> {

    private VipViewModel userCenterViewModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat message) {
        // Only type 15 triggers a reload; other types, including the 14 this screen posts, are
        // ignored here.
        if (message.getType() == 15) {
            userCenterViewModel.loadVipInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center_layout;
    }

    Toolbar toolbar;

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setTransparentStatusBar();
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("个人中心");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            // 替换为可着色的图标后再染成黑色
            toolbar.setNavigationIcon(DrawableCompat.wrap(toolbar.getNavigationIcon().mutate()));
            DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.BLACK);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userCenterViewModel = getViewModel(VipViewModel.class);
        userCenterViewModel.vipInfo.observeResult(this, new BaseObserver<VipInfo>() {
            @Override
            public void onNext(VipInfo vipInfo) {
                // Only memberType 1 shows getMem_time(); any other value shows the 开通会员 prompt.
                if (vipInfo.getMemberType() == 1) {
                    binding.tvMemberStatus.setText(vipInfo.getMem_time());
                } else {
                    binding.tvMemberStatus.setText("开通会员");
                }
            }
        });
        // The observer is attached just above, so the result of this first load has a receiver.
        userCenterViewModel.loadVipInfo();
        LoginBean loginBean = LoginManager.getLoginBean();
        // Without a stored LoginBean the user binding is simply left unset.
        if (loginBean != null) {
            binding.setUser(loginBean.getUser());
        }
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MessageDialog.build()
                        .setTitle("提示")
                        .setMessage("注意：注销账号后，我们将在14个工作日内从服务器中移除您的所有信息。")
                        .setOkButton("确定", new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                // Confirming does not log out yet; it only requests the text that
                                // the serviceText observer below shows.
                                userCenterViewModel.loadServiceText();
                                return false;
                            }
                        }).setCancelButton("取消").show();
            }
        });
        userCenterViewModel.serviceText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {
                // The dialog is not cancelable, so once the text arrives the only way out is OK,
                // which logs out, posts type 14 and closes the screen.
                MessageDialog.build()
                        .setTitle("温馨提示")
                        .setMessage(text)
                        .setOkButton("确定", new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog dialog, View v) {
                                LoginManager.logout();
                                EventWechat.post(14);
                                finish();
                                return false;
                            }
                        }).setCancelable(false).show();

            }
        });
        binding.btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(context, "确定退出吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout and the type 14 event come before finish(), and the login screen
                        // is launched last so the user lands there after this screen closes.
                        LoginManager.logout();
                        EventWechat.post(14);
                        finish();
                        launchActivity(LoginRegisterActivity.class);
                    }
                }, null);
            }
        });
        binding.cardMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The membership card opens MemberPayActivity whatever the current status text
                // shows.
                launchActivity(MemberPayActivity.class);
            }
        });
    }
}
