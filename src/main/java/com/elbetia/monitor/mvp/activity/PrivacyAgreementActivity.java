/*
 * Shows a full-screen agreement screen whose body text has two tappable, recolored regions, and
 * reports the user's choice to the caller as an activity result. onCreate sets the theme, inflates
 * the layout and calls setupViews, which wires both buttons and passes the text, region strings
 * and matching spans to setClickableText. Either button sets RESULT_OK or RESULT_CANCELED and
 * finishes, so the launching activity learns the answer through its result callback.
 */
package com.elbetia.monitor.mvp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbetia.monitor.App;
import com.elbetia.monitor.R;

import span.AgreementClickableSpan;

public class PrivacyAgreementActivity extends AppCompatActivity implements View.OnClickListener {

    private Button agreeButton;
    private Button refuseButton;

    /**
     * Must run after setContentView, because findViewById looks views up in the inflated layout.
     */
    public void setupViews() {
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        agreeButton = findViewById(R.id.btnSure);
        refuseButton = findViewById(R.id.btnCancel);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        TextView textBody = findViewById(R.id.pro_msg);
        String agreementText = "以上权限您可以随时在系统设置中开启或关闭,您可以仔细阅读我们完整的《用户协议》和《隐私政策》,进入app前仔细阅读,如您不同意该协议,程序将会退出,因为应用核心功能将受到限制。";
        String[] regions = {"《用户协议》","《隐私政策》"};
        // Spans pair with regions by array index, so the first region gets the span built with 2
        // and the second gets the span built with 1.
        ClickableSpan[] spans = {new AgreementClickableSpan(this,2),new AgreementClickableSpan(this,1)};
        setClickableText(textBody,agreementText,regions,spans);
    }

    /**
     * If any argument is null, or the region and span counts differ, this returns without touching
     * the TextView.
     */
    public void setClickableText(TextView textView,String text,String[] regions,ClickableSpan[] spans) {

        if (textView == null || text == null || regions == null || spans == null) {
            return;
        }
        if (regions.length != spans.length) {
            return;
        }
        int currentIndex;
        int currentLength;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (int i = 0; i < regions.length; i++) {
            String region = regions[i];
            ClickableSpan span = spans[i];
            // indexOf finds only the first occurrence, and a region missing from the text (-1) is
            // skipped. For example, a six-character region at index 30 is styled over the range 30
            // to 36, end exclusive.
            currentIndex = text.indexOf(region);
            currentLength = region.length();
            if (currentIndex != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the region out of
                // the span.
                spannableStringBuilder.setSpan(span,
                        currentIndex, currentIndex + currentLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                try {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.red)),
                            currentIndex, currentIndex + currentLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ignored) {

                }
            }
        }
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on the ClickableSpan regions would not reach their
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Any other id sets no result, but finish still runs, so the caller gets RESULT_CANCELED
        // unless a result was set earlier.
        switch (v.getId()) {
            case R.id.btnSure:
                setResult(RESULT_OK);
                break;
            case R.id.btnCancel:
                setResult(RESULT_CANCELED);
                break;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is created with it; the dark-mode
        // flag chooses between the two AppCompat light themes.
        super.setTheme(App.getInstance().isDarkMode()? R.style.Theme_AppCompat_Light_DarkActionBar :R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ys_pro_agree_executex_theme);
        setupViews();
    }
}
