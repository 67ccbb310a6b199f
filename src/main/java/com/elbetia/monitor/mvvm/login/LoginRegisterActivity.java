/*
 * Phone and password login screen that animates its form while the request runs. login() validates
 * the two fields, hides the buttons and runs hideLoginForm, which narrows the login bar and then
 * swaps in the top bar with a scale-in; 1.5 s later it calls LoginViewModel.login. A value on
 * loginError reverses this through showLoginForm, and a value on loginResult calls finish().
 * finish() is overridden so that leaving without a login asks first, and confirming closes this
 * screen and posts an "even_finish_all" MessageEvent.
 */
package com.elbetia.monitor.mvvm.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.mvvm.base.BaseActivity;
import com.elbetia.monitor.utils.LoginManager;

import app.databinding.LoginRegisterActivityBinding;

import observer.BaseObserver;

import app.user.LoginViewModel;

import widget.ScaleInterpolator;

import org.greenrobot.eventbus.EventBus;

public class LoginRegisterActivity extends BaseActivity<LoginRegisterActivityBinding> {

    private LoginViewModel loginViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login2;
    }

    /**
     * Collapses the login bar over 600 ms: the side margins grow from 0 to 160 px while scaleX
     * falls from 1 to 0.5, both on one interpolator. The only caller passes the login bar's root,
     * so both animators act on the same view.
     */
    private void hideLoginForm(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The view's layout params must be MarginLayoutParams or the cast throws.
        ValueAnimator marginAnimator = ValueAnimator.ofFloat(0, 160);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = params.rightMargin = (int) animatedValue;
                view.setLayoutParams(params);
            }
        });
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(binding.includedLoginBar.getRoot(), "scaleX", 1f, 0.5f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(marginAnimator, scaleAnimator);
        animatorSet.start();
        // The listener is added after start() and still catches the end, because the set runs on
        // later frames.
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The top bar comes in at half size and grows back. The login bar is hidden with
                // INVISIBLE, which keeps its space in the layout.
                binding.includedTopBar.getRoot().setVisibility(View.VISIBLE);
                playScaleIn(binding.includedTopBar.getRoot());
                binding.includedLoginBar.getRoot().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * Grows the view from half to full size on both axes over 1000 ms; ScaleInterpolator shapes
     * the curve.
     */
    private void playScaleIn(View view) {
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f));
        oa.setDuration(1000);
        oa.setInterpolator(new ScaleInterpolator());
        oa.start();
    }

    /**
     * Undoes login(): the top bar is removed with GONE, the bar and both buttons come back, the
     * margins shrink from 160 to 0 and scaleX returns from 0.5 to 1 over 600 ms. Without it the
     * user would be left with the buttons that login() made INVISIBLE and the bar that
     * hideLoginForm hid at half width.
     */
    private void showLoginForm(View view) {
        binding.includedTopBar.getRoot().setVisibility(View.GONE);
        binding.includedLoginBar.getRoot().setVisibility(View.VISIBLE);
        binding.includedLoginBar.btnLogin.setVisibility(View.VISIBLE);
        binding.includedLoginBar.btnRegister.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator marginAnimator = ValueAnimator.ofFloat(160, 0);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.leftMargin = params.rightMargin = (int) animatedValue;
                view.setLayoutParams(params);
            }
        });
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(binding.includedLoginBar.getRoot(), "scaleX", 0.5f, 1f);
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(marginAnimator, scaleAnimator);
        animatorSet.start();

    }


    public void login() {
        // A null Editable counts as empty, and the text is trimmed before the checks.
        String phone = binding.includedLoginBar.etPhone.getText() == null ? "" : binding.includedLoginBar.etPhone.getText().toString().trim();
        String password = binding.includedLoginBar.etPassword.getText() == null ? "" : binding.includedLoginBar.etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (phone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
        } else {
            binding.includedLoginBar.btnLogin.setVisibility(View.INVISIBLE);
            binding.includedLoginBar.btnRegister.setVisibility(View.INVISIBLE);
            // Timing: the collapse takes 600 ms, and the top bar's 1000 ms scale-in then runs
            // until 1600 ms, so the request sent at 1500 ms starts just before the animation
            // settles. phone and password are captured now, so later edits to the fields do not
            // change what is sent.
            hideLoginForm(binding.includedLoginBar.getRoot());
            binding.subtitleText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginViewModel.login(phone, password);
                }
            }, 1500);
        }
    }

    public void openRegister() {
        launchActivity(RegisterActivity.class);
    }

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setTransparentStatusBar();
        binding.setActivity(this);
        binding.setLifecycleOwner(this);
        binding.includedFooter.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The form's own buttons do what the small texts bound in the layout do.
        binding.includedLoginBar.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        binding.includedLoginBar.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister();
            }
        });

        loginViewModel = getViewModel(LoginViewModel.class);
        // Success goes through the overridden finish(), so the screen closes without the dialog
        // only if LoginManager already reports a login by then.
        loginViewModel.loginResult.observeResult(this, new BaseObserver<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                finish();
            }
        });
        // The message text is not shown here; the form is only restored so the user can try again.
        loginViewModel.loginError.observeResult(this, new BaseObserver<String>() {
            @Override
            public void onNext(String errorMessage) {
                showLoginForm(binding.includedLoginBar.getRoot());
            }
        });

    }

    @Override
    public void finish() {
        // Leaving without a login asks first. The cancel button has no listener of its own, so it
        // leaves this screen open. The footer's back button also calls finish(), so it passes
        // through this check too.
        if (!LoginManager.isLoggedIn()) {
            MessageDialog.build()
                    .setTitle("温馨提示")
                    .setMessage("示例APP必须在登陆的前提下使用,未登陆返回将直接退出APP,是否继续？")
                    .setOkButton("继续退出", new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog dialog, View v) {
                            // super.finish() bypasses the check above, and the event then posts
                            // "even_finish_all" on the default EventBus for whatever subscribes to
                            // it.
                            LoginRegisterActivity.super.finish();
                            EventBus.getDefault().post(new MessageEvent("even_finish_all", null));
                            return false;
                        }
                    }).setCancelButton("我要登陆").show();
        } else {
            super.finish();
        }
    }
}
