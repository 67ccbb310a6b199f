package com.elbetia.monitor.mvp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elbetia.monitor.R;
import com.elbetia.monitor.mvp.fragment.AgreementsFragment;
import com.elbetia.monitor.mvp.fragment.ImageFragment;
import com.elbetia.monitor.mvp.fragment.VideoShareFragment;
import com.elbetia.monitor.mvp.fragment.WebFragment;

import config.UrlConfig;

/**
 * Hosts one page chosen by "key_fragment": 3 the web page (key_title, key_url), 4 the video page
 * (key_path, key_isfromfile), 5 the image page (key_path), 6 the 常见问题 web page, 8 the page that
 * links to the user agreement and the privacy policy. Pages 6 and 8 supply their own title and
 * address where the intent brings none. Any other value has no page here and closes the host.
 */
public class ContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        Fragment fragment = createFragment(getIntent());
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    private static Fragment createFragment(Intent intent) {
        String path = intent.getStringExtra("key_path");
        switch (intent.getIntExtra("key_fragment", 0)) {
            case 3:
                return new WebFragment();
            case 4:
                return VideoShareFragment.newInstance(path, intent.getBooleanExtra("key_isfromfile", false));
            case 5:
                return ImageFragment.newInstance(path);
            case 6:
                supply(intent, "常见问题", UrlConfig.faqUrl);
                return new WebFragment();
            case 8:
                supply(intent, "用户协议与隐私政策", null);
                return new AgreementsFragment();
            default:
                return null;
        }
    }

    private static void supply(Intent intent, String title, String url) {
        if (!intent.hasExtra("key_title")) {
            intent.putExtra("key_title", title);
        }
        if (!intent.hasExtra("key_url")) {
            intent.putExtra("key_url", url);
        }
    }
}
