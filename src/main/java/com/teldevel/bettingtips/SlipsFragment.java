package com.teldevel.bettingtips;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

public class SlipsFragment extends Fragment {
    private Context context;
    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    private String url = null;
    private WebView webView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last_events, container, false);
        context = container.getContext();
        webView = (WebView) view.findViewById(R.id.webView);

        return view;
    }

    public void loadSlips() {
        AppUtils.showProgress(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.sportpicks.example/slips.php?from=android");
        webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                AppUtils.hideProgress();
            }
        });
    }

}
