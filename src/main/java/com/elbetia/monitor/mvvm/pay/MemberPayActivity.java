/*
 * Runs a membership purchase screen. initView sets up data binding, a horizontal list of plan
 * types filled from VipViewModel.vipTypes, a fixed three-item benefits grid, and the expiry text
 * from vipInfo. Choosing a plan, either by tapping it or by the first entry of a loaded list being
 * picked, stores its price and id in selectedPrice and selectedTypeId and updates the pay button
 * label. The pay click requires a chosen plan and a ticked agreement box, then opens a bottom
 * sheet that calls payForGoods with those stored values. The outcome comes back as an EventWechat
 * of type 12 on the main thread, which closes the loading dialog and reports success or failure.
 */
package com.elbetia.monitor.mvvm.pay;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.EventWechat;
import com.elbetia.monitor.bean.IconBean;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.VipInfo;
import com.elbetia.monitor.bean.VipType;
import com.elbetia.monitor.mvvm.base.BaseActivity;
import com.elbetia.monitor.mvvm.base.BaseRecyclerAdapter;
import com.elbetia.monitor.utils.DialogUtils;
import com.elbetia.monitor.utils.DisplayUtils;
import com.elbetia.monitor.utils.LoginManager;

import app.databinding.MemberPayBinding;
import app.log.ToastUtil;
import app.viewmodel.VipViewModel;

import annotation.ActivityRoute;

import span.AgreementClickableSpan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;

import adapter.IconAdapter;
import adapter.VipTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

import observer.BaseObserver;

@ActivityRoute
public class MemberPayActivity extends BaseActivity<MemberPayBinding> {

    private VipViewModel memberViewModel;
    private VipTypeAdapter vipTypeAdapter;
    private IconAdapter iconAdapter;
    /**
     * Activity-side copy of the plans: it is cleared and refilled on each vipTypes emission and
     * then handed to the adapter.
     */
    private ArrayList<VipType> vipTypes = new ArrayList<>();
    /**
     * Stays a string as returned by getPrice and is passed to payForGoods unchanged. Only
     * selectVipType writes it.
     */
    private String selectedPrice;
    /**
     * Also written only by selectVipType. While it is null or empty, the pay click stops with a
     * "choose a plan" toast.
     */
    private String selectedTypeId;
    private ArrayList<IconBean> iconBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_appmemberpay_layout2;
    }

    @Override
    public void initView() {
        memberViewModel = getViewModel(VipViewModel.class);
        binding.setActivity(this);

        LoginBean loginBean = LoginManager.getLoginBean();
        binding.setUser(loginBean == null ? null : loginBean.getUser());

        BarUtils.transparentStatusBar(this);

        vipTypeAdapter = new VipTypeAdapter(this, "0");
        binding.recyclerView1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.recyclerView1.setAdapter(vipTypeAdapter);
        binding.recyclerView1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        String text = "阅读并确认《付费会员服务协议》。";
        // The agreement title is the only clickable, blue range in this text. For example, it
        // starts at index 5 and is 10 characters long, so the spans cover 5 to 15.
        setClickableText(binding.textView3, text, new String[]{"《付费会员服务协议》"}, new ClickableSpan[]{new AgreementClickableSpan(this, 3)});

        // Tapping a plan goes through selectVipType, so the button label and the values later sent
        // to payForGoods follow the most recently tapped item.
        vipTypeAdapter.setOnItemClick(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectVipType(vipTypeAdapter.getItem(position));
            }
        });
        // Builds exactly three benefit entries, one per index. The 3-column grid set below places
        // them in a single row.
        for (int index = 0; index < 3; index++) {
            IconBean iconBean = new IconBean();
            if (index == 0) {
                iconBean.setIcon(R.drawable.ic_vip_no_ad);
                iconBean.setName("无广告");
                iconBean.setDesc("界面清爽无广告");

            }
            if (index == 1) {
                iconBean.setIcon(R.mipmap.mem_liangjierukouyuexiu);
                iconBean.setName("无使用限制");
                iconBean.setDesc("无任何功能限制");

            }
            if (index == 2) {
                iconBean.setIcon(R.mipmap.mem_quanbumianfei);
                iconBean.setName("全部免费");
                iconBean.setDesc("所有功能全免费");

            }
            iconBeans.add(iconBean);
        }
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        iconAdapter = new IconAdapter(this, "0");
        binding.recyclerView.setAdapter(iconAdapter);
        iconAdapter.addItems(iconBeans);
        memberViewModel.loadVipTypes();
        memberViewModel.vipTypes.observe(this, new BaseObserver<List<VipType>>() {
            @Override
            public void onNext(List<VipType> vipTypes) {
                // The list is cleared before the null check, so a null emission empties the local
                // list but leaves the adapter's items as they were.
                MemberPayActivity.this.vipTypes.clear();
                String[] comboTitles = new String[]{"62%用户选择", "9%用户选择"};
                String[] comboSubtitles = new String[]{"超级钜惠", "限时立减"};
                if (vipTypes == null) return;
                // Pre-checks and selects the first plan so the pay button shows a price without a
                // tap. For plans [A, B, C], A's price and id become the stored selection.
                if (vipTypes.size() > 0) {
                    vipTypes.get(0).setCheck(true);
                    selectVipType(vipTypes.get(0));
                }
                // Index 0 gets the first title and subtitle pair, and every later index gets the
                // second pair. For 3 plans, plan 0 is tagged "62%" and plans 1 and 2 are tagged
                // "9%".
                for (int i = 0; i < vipTypes.size(); ++i) {
                    VipType type = vipTypes.get(i);
                    if (i == 0) {
                        type.setTip2(comboTitles[0]);
                        type.setTip(comboSubtitles[0]);
                    } else {
                        type.setTip2(comboTitles[1]);
                        type.setTip(comboSubtitles[1]);
                    }
                }
                MemberPayActivity.this.vipTypes.addAll(vipTypes);
                vipTypeAdapter.addItems(MemberPayActivity.this.vipTypes);
            }
        });
        memberViewModel.vipInfo.observe(this, new BaseObserver<VipInfo>() {
            @Override
            public void onNext(VipInfo vipInfo) {
                // Members see the expiry from getMem_time. Everyone else sees a "not yet a member"
                // message.
                if (vipInfo.isMember()) {
                    binding.textView5.setText("到期时间:" + vipInfo.getMem_time());
                } else {
                    binding.textView5.setText("暂未开通会员");
                }
            }
        });
        memberViewModel.loadVipInfo();
    }

    /**
     * Parses the price string with Float.valueOf and reformats it with the default-locale
     * NumberFormat, which drops trailing zeros. For example, "30.00" shows as 30 and "19.9" as
     * 19.9. A non-numeric price throws NumberFormatException here.
     */
    private void selectVipType(VipType vipType) {
        selectedPrice = vipType.getPrice();
        selectedTypeId = String.valueOf(vipType.getId());
        NumberFormat nf = NumberFormat.getInstance();
        String price = nf.format(Float.valueOf(vipType.getPrice()));
        binding.textView1.setText("立即支付" + price + "元");
    }

    /**
     * Returns without touching the view if any argument is null or the two arrays differ in
     * length. For each phrase, only its first occurrence in text gets the matching clickable span
     * and a blue colour. Phrases that are not found are skipped, and their computed end is never
     * used.
     */
    public static void setClickableText(TextView textView, String text, String[] stringArrays, ClickableSpan[] clickableSpans) {
        if (textView == null || text == null || stringArrays == null || clickableSpans == null) {
            return;
        }
        if (stringArrays.length != clickableSpans.length) {
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        for (int i = 0; i < stringArrays.length; i++) {
            String str = stringArrays[i];
            ClickableSpan clickableSpan = clickableSpans[i];

            int start = text.indexOf(str);
            int end = str.length() + start;
            if (start != -1) { // 找到字符串
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles only type 12 and ignores all other event types. An arg1 of 200 counts as success,
     * and any other value shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventWechat e) {
        if (e.getType() == 12) {
            DialogUtils.dismissLoading();
            if (e.getArg1() == 200) {
                ToastUtil.showSuccess("支付成功");
                // After a successful payment it broadcasts a type 15 event, then finishes this
                // screen 1000 ms later on the main looper.
                EventWechat.post(15);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else {
                ToastUtil.showError("支付失败");

            }
        }

    }

    /**
     * The two ids are checked independently: mine_charge_13 opens the purchase history, and
     * mine_charge_12 starts the payment flow.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_charge_13) {
            launchActivity(PayListActivity.class);
        }
        if (id == R.id.mine_charge_12) {
            // 支付核心操作
            if (ObjectUtils.isEmpty(selectedTypeId)) {
                ToastUtils.showShort("请选择套餐");
                return;
            }
            // When the box is unticked, a message dialog shows the agreement text in a TextView
            // padded 15 dp on each side. Its OK button runs onAgreeClick.
            if (!binding.checkBox.isChecked()) {
                TextView textView = new TextView(this);
                int px = DisplayUtils.dp2px(15.0F);
                textView.setPadding(px, 0, px, 0);
                MessageDialog.build().setTitle("提示").setCustomView(new OnBindView<MessageDialog>(textView) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        String text = "为了更好的让您理解您正在购买的会员权益，您需要仔细阅读《付费会员服务协议》并且点击我同意同意服务条款。";
                        setClickableText((TextView) v, text, new String[]{"《付费会员服务协议》"},
                                new ClickableSpan[]{new AgreementClickableSpan(MemberPayActivity.this, 3)});
                    }
                }).setOkButton("我同意", this::onAgreeClick).setCancelButton("取消").show();
            } else {
                showPayDialog();
            }
        }
    }

    /**
     * Ticks the agreement box, then opens the pay sheet directly, so the user does not need to
     * click pay again. Returning false lets DialogX dismiss the message dialog as usual.
     */
    private boolean onAgreeClick(MessageDialog dialog, View v) {
        binding.checkBox.setChecked(true);
        showPayDialog();
        return false;
    }

    /**
     * Inflates bottom_pay_check, and only its wechat view gets a listener. payClick shows a
     * loading dialog, which is dismissed later by Event, and sends the id and price stored at the
     * moment of the click.
     */
    private void showPayDialog() {
        BottomDialog.build().setCustomView(new OnBindView<BottomDialog>(R.layout.bottom_pay_check) {
            @Override
            public void onBind(BottomDialog dialog, View v) {
                v.findViewById(R.id.wechat).setOnClickListener(view -> payClick(view));
            }

            private void payClick(View v) {
                DialogUtils.showLoading(context, "支付中");
                memberViewModel.payForGoods(context, selectedTypeId, selectedPrice);
            }
        }).show();
    }

}
