package span;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.text.style.ClickableSpan;

import com.elbetia.monitor.mvp.activity.ContentActivity;

import config.UrlConfig;

/**
 * A link in an agreement text: opens the agreement page in the web page of ContentActivity
 * (key_fragment 3). Type 1 is the privacy policy, 2 the user agreement, 3 the paid membership
 * agreement.
 */
public class AgreementClickableSpan extends ClickableSpan {
    private final Context context;
    private final int type;

    public AgreementClickableSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("key_fragment", 3);
        if (type == 1) {
            intent.putExtra("key_title", "隐私政策");
            intent.putExtra("key_url", UrlConfig.privacyUrl);
        } else if (type == 2) {
            intent.putExtra("key_title", "用户协议");
            intent.putExtra("key_url", UrlConfig.userAgreementUrl);
        } else {
            intent.putExtra("key_title", "付费会员服务协议");
            intent.putExtra("key_url", UrlConfig.vipProtocolUrl);
        }
        context.startActivity(intent);
    }
}
