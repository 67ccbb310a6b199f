package com.elbetia.monitor.mvp.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.elbetia.monitor.R;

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

        String text = "请阅读《用户协议》和《隐私政策》";
        SpannableString links = new SpannableString(text);
        String[] regions = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < regions.length; i++) {
            int start = text.indexOf(regions[i]);
            // type 2 is the user agreement, 1 the privacy policy
            links.setSpan(new AgreementClickableSpan(context, 2 - i), start, start + regions[i].length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView body = getView().findViewById(R.id.tv_agreements);
        body.setText(links);
        body.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
