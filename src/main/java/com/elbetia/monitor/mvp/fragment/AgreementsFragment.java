package com.elbetia.monitor.mvp.fragment;

import android.text.style.ClickableSpan;

import androidx.appcompat.widget.Toolbar;

import com.elbetia.monitor.R;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;

import app.filelist.BaseMvpFragment;
import span.AgreementClickableSpan;

/**
 * Page 8: a text under the toolbar titled key_title whose 《用户协议》 and 《隐私政策》 each open that
 * document as a web page.
 */
public class AgreementsFragment extends BaseMvpFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agreements;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        setSupportToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getHostIntent().getStringExtra("key_title"));
        toolbar.setNavigationOnClickListener(v -> finishActivity());

        // type 2 is the user agreement, 1 the privacy policy
        MemberPayActivity.setClickableText(getView().findViewById(R.id.tv_agreements), "请阅读《用户协议》和《隐私政策》",
                new String[]{"《用户协议》", "《隐私政策》"},
                new ClickableSpan[]{new AgreementClickableSpan(context, 2), new AgreementClickableSpan(context, 1)});
    }
}
