/*
 * Shows one web page under a toolbar. initViews makes the back arrow finish the activity and hooks
 * the WebView so that loading drives the progress bar. It also makes a main-frame error swap the
 * page for the error view. initData then titles the bar and loads the address, both read from the
 * host's intent. The error view and the WebView are never shown together; a tap on the error view
 * swaps them back and reloads the page.
 */
package com.elbetia.monitor.mvp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.elbetia.monitor.R;

import app.filelist.BaseMvpFragment;

/**
 * The in-app web page: shows key_url of the host's intent under a toolbar titled key_title, with a
 * progress bar while loading and an error view (tap to retry) when the page fails.
 */
public class WebFragment extends BaseMvpFragment {
    ProgressBar progressBar;
    LinearLayout vError;
    WebView webView;
    Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initViews() {
        setSupportToolbar(toolbar);
        // getSupportActionBar() returns the bar installed on the line above, so setSupportToolbar
        // must run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum of
                // 100.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself shows the error view; a failed image or script
                // inside the page leaves the page on screen.
                if (request.isForMainFrame()) {
                    vError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
        vError.setOnClickListener(v -> {
            vError.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // reload() requests the current page again, which is the one loadUrl opened in
            // initData.
            webView.reload();
        });
    }

    @Override
    public void initData() {
        Intent intent = getHostIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("key_title"));
        webView.loadUrl(intent.getStringExtra("key_url"));
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears down the view, and it must not be
        // used after this.
        webView.destroy();
        super.onDestroyView();
    }
}
