/*
 * Builds the settings and account screen: initData loads the stored AppConfig into five switches
 * and a recording quality dialog, and each change writes back at once. setListeners observes the
 * VipViewModel, where membership and expiry change the avatar, the pay row and the labels, and
 * then requests VIP data if a user is logged in. Login, logout and payment events from EventBus
 * drive the same view switches and VIP reloads. The pendingMemberPay flag links a login event to
 * the next VIP result. The first time the fragment is shown, its visible rows slide in one after
 * another.
 */
package app.filelist;

import annotation.ActivityRoute;
import app.databinding.AppBarSettingsBinding;
import app.dialog.GuideDialog;
import app.log.ToastUtil;
import observer.BaseObserver;
import app.viewmodel.VipViewModel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.RequestOptions;
import com.elbetia.monitor.bean.AppConfig;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.mvvm.base.BaseFragment;
import com.elbetia.monitor.mvvm.login.LoginActivity;
import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;
import com.elbetia.monitor.mvvm.login.UserCenterActivity;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;
import com.elbetia.monitor.utils.LoginManager;
import com.elbetia.monitor.utils.SequentialAnimator;
import com.elbetia.monitor.utils.ShareUtils2;

import org.greenrobot.eventbus.ThreadMode;
import com.elbetia.monitor.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ActivityRoute
public class SettingsFragment extends BaseFragment<AppBarSettingsBinding> {
    /**
     * Shared by every listener. Each write calls get() on it first and then save(), and the
     * recording quality dialog also reads its bpp.
     */
    AppConfig config;
    /**
     * Makes the entrance animation run at most once per fragment instance, however often it is
     * hidden and shown again.
     */
    private boolean guideShown = false;
    /**
     * Set by a LOGIN_SUCCESS event whose arg1 is 1. The next VIP result clears it and opens the
     * pay screen if the user is not a member.
     */
    boolean pendingMemberPay = false;

    /**
     * Assigned in setListeners. getEvent calls it too, so events are expected only after that
     * point.
     */
    private VipViewModel viewModel;

    /**
     * Feeds the visible rows of layoutOne, in child order, to a SequentialAnimator that applies
     * createSlideAnimator to each in turn.
     */
    private void showStaggeredEntrance() {
        SequentialAnimator animator = new SequentialAnimator()
                .setAnimatorProvider(SettingsFragment::createSlideAnimator)
                .setVisibilityEnabled(true)
                .setStartDelay(80)
                .setTargetView(getRootView());

        for (int i = 0; i < binding.layoutOne.getChildCount(); i++) {
            View child = binding.layoutOne.getChildAt(i);
            // Rows that are GONE or INVISIBLE are left out, so they take no place in the sequence.
            if (child.getVisibility() == View.VISIBLE) {
                animator.addView(child);
            }
        }
        animator.start();
    }

    private static Animator createSlideAnimator(View receiver) {
        // Starts one full screen width to the right and ends in place. On a 1080 px wide display,
        // TranslationX goes from 1080 to 0.
        ObjectAnimator move = ObjectAnimator.ofFloat(receiver, "TranslationX", receiver.getResources().getDisplayMetrics().widthPixels, 0);
        move.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator fade = ObjectAnimator.ofFloat(receiver, "Alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(move, fade);
        // The set's duration applies to both child animators, so the slide and the fade each last
        // 600 ms and finish together.
        animatorSet.setDuration(600);

        return animatorSet;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    public void initData() {
        // Read once here. Each listener below then calls get() on this object again before it
        // writes.
        config = new AppConfig().get();
        binding.switchOne.setChecked(config.isAudioSource());
        binding.switchOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog only informs the user, and its button does nothing. The new value is
                // saved straight away, whether or not the dialog is dismissed.
                new AlertDialog.Builder(getContext()).setTitle("").setMessage("修改此选项需要重新连接设备才能生效.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                // Calls get() before changing one field, so the value is set on the object that
                // get() returns, and that object is saved.
                config = config.get();
                config.setAudioSource(isChecked);
                config.save();
            }
        });
        binding.switchFour.setChecked(config.isHighFps());
        binding.switchFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new AlertDialog.Builder(getContext()).setTitle("").setMessage("如果开启后出现黑屏情况请关闭此选项.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                config = config.get();
                config.setHighFps(isChecked);
                config.save();

                // Posted only after save() returns, so it follows the stored change to the high
                // frame rate setting.
                EventBus.getDefault().post(new MessageEvent("even_op_updateresolution", null));
            }
        });

        // 帧率开关
        binding.switchThree.setChecked(config.isOpenFps());
        binding.switchThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config = config.get();
                config.setOpenFps(isChecked);
                config.save();
            }
        });

        // Same pattern as the other switches: the listener calls get(), sets one field and saves,
        // with no dialog or event.
        binding.switchTwo.setChecked(config.isOpenCrosshair());
        binding.switchTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config = config.get();
                config.setOpenCrosshair(isChecked);
                config.save();
            }
        });

        binding.switchFive.setChecked(config.isPersonalize());
        binding.switchFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                config = config.get();
                config.setPersonalize(isChecked);
                config.save();
                //  个性化推荐开关
            }
        });

        binding.rowTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogView = LayoutInflater.from(SettingsFragment.this.getContext()).inflate(R.layout.dialog_recording_quality, null);
                RadioGroup group = dialogView.findViewById(R.id.rgp_quality);
                // Maps the stored bpp to a radio button by exact float match. 0.5 selects the
                // first button, 2.5 selects the third, and any other value, such as 1.5 or 1.0,
                // selects the middle one.
                float currentBpp = config.getBpp();
                int checkedId;
                if (currentBpp == 0.5f) {
                    checkedId = R.id.rb_quality1;
                } else if (currentBpp == 2.5f) {
                    checkedId = R.id.rb_quality3;
                } else {
                    checkedId = R.id.rb_quality2;
                }
                ((RadioButton) dialogView.findViewById(checkedId)).setChecked(true);

                new AlertDialog.Builder(getContext())
                        .setTitle("")
                        .setView(dialogView)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch has no default branch. An id not listed here saves
                                // nothing, but the toast after it still shows.
                                int id = group.getCheckedRadioButtonId();
                                switch (id) {
                                    case R.id.rb_quality1:
                                        saveRecordingQuality(0.5f, 30);
                                        break;
                                    case R.id.rb_quality2:
                                        // All three choices pass a frame rate of 30; only the bpp
                                        // differs between them.
                                        saveRecordingQuality(1.5f, 30);
                                        break;
                                    case R.id.rb_quality3:
                                        saveRecordingQuality(2.5f, 30);
                                        break;
                                }
                                ToastUtil.showInfo("");
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Calls get(), sets bpp and frame rate together and saves once, so both values are written in
     * the same save.
     */
    private void saveRecordingQuality(float bpp, int frameRate) {
        config = config.get();
        config.setBpp(bpp);
        config.setFrame_rate(frameRate);
        config.save();
    }

    @Override
    public void setListeners() {
        viewModel = getViewModel(VipViewModel.class);
        // The observer is attached before loadVipInfo is first called below. The same observer
        // also handles results from reloads started by getEvent.
        viewModel.vipInfo.observeResult(this, new BaseObserver<VipInfo>() {
            @Override
            public void onNext(VipInfo vipInfo) {
                // A member type of 1 shows the VIP avatar and the expiry label and hides
                // rowFourteen. Any other value shows rowFourteen and the default avatar instead.
                if (vipInfo.getMemberType() == 1) {
                    binding.avatarImage.setImageResource(R.drawable.ic_user_vip);
                    binding.rowFourteen.setVisibility(View.GONE);
                    binding.labelThree.setVisibility(View.VISIBLE);
                    binding.labelThree.setText("会员到期时间:" + vipInfo.getMem_time());
                } else {
                    binding.rowFourteen.setVisibility(View.VISIBLE);
                    binding.labelThree.setVisibility(View.GONE);
                    binding.avatarImage.setImageResource(R.drawable.ic_user_default);
                }
                // The expiry time is stored for every result, member or not.
                LoginManager.setMemberTime(vipInfo.getMem_time());
                if (pendingMemberPay) {
                    // Cleared before the check, so one login leads to at most one automatic
                    // opening of the pay screen.
                    pendingMemberPay = false;
                    // Checks membership on a freshly made VipInfo from get(), not on the vipInfo
                    // passed to this callback.
                    VipInfo vipInfo2 = new VipInfo().get();
                    if (!vipInfo2.isMember()) {
                        startActivity(new Intent(context, MemberPayActivity.class));
                    }
                }
            }
        });

        // Passes this fragment to the layout binding as its variable.
        binding.setViewModel(this);
        // When no one is logged in, no VIP request is made and the layout keeps its default
        // visibility.
        if (LoginManager.isLoggedIn()) {
            viewModel.loadVipInfo();
            showUserInfo(LoginManager.getLoginBean());
        }

        viewModel.memberState.observeResult(this, new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean member) {
                // Members always see 3/3. For others the count comes from lock_count, which
                // defaults to 3, over a total of 4 when share_count is set and 3 otherwise.
                if (member) {
                    binding.labelOne.setText("今日解锁次数:3/3");
                } else {
                    if (!SPUtils.getInstance().getBoolean("share_count", false)) {
                        int decodeInt = SPUtils.getInstance().getInt("lock_count", 3);
                        binding.labelOne.setText("今日解锁次数:" + decodeInt + "/3");
                    } else {
                        int decodeInt = SPUtils.getInstance().getInt("lock_count", 3);
                        binding.labelOne.setText("今日解锁次数:" + decodeInt + "/4");
                    }
                }
                // Runs on every branch, so the label's text is updated but the label stays hidden.
                binding.labelOne.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts only to hide and show changes, and the animation plays the first time the
        // fragment becomes visible.
        if (!hidden && !guideShown) {
            showStaggeredEntrance();
            guideShown = true;
        }
    }

    public void onViewClicked(View view) {
        Intent intent = newIntent();
        // The same newIntent() intent serves both rowContentPage and rowSeven/rowEight; only the
        // key_fragment extra differs between them.
        switch (view.getId()) {
            case R.id.to_register: {
                Intent intent2 = new Intent(context, LoginRegisterActivity.class);
                startActivity(intent2);

            }
            break;
            case R.id.rowContentPage:
                intent.putExtra("key_fragment", 6);

                getActivity().startActivity(intent);
                break;
            case R.id.rowSeven:
            // rowSeven and rowEight fall through to the same target.
            case R.id.rowEight:
                intent.putExtra("key_fragment", 8);

                getActivity().startActivity(intent);
                break;
            case R.id.rowEleven: {
                // The share text is built around the app_name string resource and passed with the
                // activity to ShareUtils2.
                String shareText = "变废为宝，快来一起使用【" + getContext().getString(R.string.app_name) + "";

                ShareUtils2.share(getActivity(), shareText);

            }
            break;
            case R.id.rowNine: {
                // Opens the store page for this app's own package name.
                Intent myAppUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));//应用商店中的URL
                try {
                    startActivity(myAppUrl);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed to open the address
                }
            }
            break;
            case R.id.rowThirteen: {
                Intent intent2 = new Intent(context, UserCenterActivity.class);
                startActivity(intent2);
            }
            break;
            case R.id.guide:
                new GuideDialog().show(getParentFragmentManager(), "guide");
                break;
            // A user who is not logged in is sent to LoginActivity instead of the pay screen. Both
            // branches end the method with return.
            case R.id.arrow_right_one: //开通会员
            {
                if (!LoginManager.isLoggedIn()) {
                    ToastUtils.showShort("");
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                Intent memberPayIntent = new Intent(context, MemberPayActivity.class);
                startActivity(memberPayIntent);
                return;
            }
        }

    }

    /**
     * Puts back the logged-out rows: rowSixteen shown, rowThirteen hidden, rowFourteen shown,
     * expiry label hidden. The avatar and nickname views are not reset here.
     */
    private void showLoggedOutState() {
        binding.rowSixteen.setVisibility(View.VISIBLE);
        binding.rowThirteen.setVisibility(View.GONE);
        binding.rowFourteen.setVisibility(View.VISIBLE);
        binding.labelThree.setVisibility(View.GONE);
    }

    /**
     * The reverse of showLoggedOutState for the two account rows. On null it changes nothing.
     */
    private void showUserInfo(LoginBean loginBean) {
        if (loginBean != null) {
            binding.rowSixteen.setVisibility(View.GONE);
            binding.rowThirteen.setVisibility(View.VISIBLE);
            // Loads the user's avatar, cropped to a circle, into arrowIcon.
            com.bumptech.glide.Glide
                    .with(context)
                    .load(loginBean.getUser().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(binding.arrowIcon);
            binding.labelTwo.setText(loginBean.getUser().getUser_nickname());
        }
    }

    /**
     * Runs on the main thread, so the view changes below can touch the binding directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventWechat eventWechat) {
        switch (eventWechat.getType()) {
            case EventWechat.LOGIN_SUCCESS: {
                LoginBean bean = LoginManager.getLoginBean();
                if (bean != null) {
                    showUserInfo(bean);
                }
                // Only a login event with arg1 equal to 1 sets the pay follow-up. It is handled
                // when the VIP result from the next line arrives.
                if (eventWechat.getArg1() == 1) {
                    pendingMemberPay = true;
                }
                viewModel.loadVipInfo();

            }
            break;
            case EventWechat.LOGIN_OUT: {
                showLoggedOutState();
            }
            break;
            case EventWechat.PAY_CALLBACK_SUCCESS: {
                // Reloading is enough here, because the vipInfo observer updates the avatar, the
                // labels and the stored expiry time.
                viewModel.loadVipInfo();

            }
            break;
        }

    }


    @Override
    public void initView() {
        int color_1 = androidx.core.content.ContextCompat.getColor(getContext(), R.color.jxBlue);
        int color_2 = Color.WHITE;
        int color_3 = Color.WHITE;
        // Blue at the top, fading to white and staying white to the bottom.
        int[] linearGradient = {color_1, color_2, color_3};
        // Used only from API 29 (Q), where setColors accepts offsets. There, the top 30% is solid
        // blue and the blend to white ends at 65%. On older versions the three colours are spread
        // evenly.
        float[] positions = {0.3f, 0.65f, 1.0f};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linearGradient);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            gradientDrawable.setColors(linearGradient, positions);
        }
        binding.appBar.setBackground(gradientDrawable);

    }
}
