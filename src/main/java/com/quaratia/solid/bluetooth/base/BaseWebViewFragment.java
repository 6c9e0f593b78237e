package com.quaratia.solid.bluetooth.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaratia.solid.bluetooth.R;

/**
 * 加载网页的 Fragment
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    /**
     * 扫码的请求码
     */
    public static final int REQUEST_CODE_SCAN = 10096;

    protected String url;
    protected WebView webView;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        initWebView();
        webView.loadUrl(getUrl());
    }

    /**
     * 要加载的网址
     */
    protected abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
