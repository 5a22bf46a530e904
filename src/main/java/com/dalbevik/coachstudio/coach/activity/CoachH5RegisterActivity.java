/*
 * Shows one web page in a WebView under a titled header, chosen by the int extra "id". The value
 * 100 loads the red-packet URL, 300 loads the "url" extra as a message detail page, and anything
 * else loads the agreement.
 */
package com.dalbevik.coachstudio.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.common.Urls;
import com.dalbevik.coachstudio.studio.activity.BaseActivity;

/**
 * 教练端网页：id 100=红包页面，200=教练须知（注册协议），300=推送消息带的网页（url）
 */
public class CoachH5RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Defaults to 200, and any id other than 100 or 300 falls to the agreement branch.
        int id = getIntent().getIntExtra("id", 200);
        TextView title = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url;
        if (id == 100) {
            title.setText("红包");
            url = Urls.HONGBAO;
        } else if (id == 300) {
            title.setText("消息详情");
            // The address comes from whoever started the activity, for example a push message.
            url = getIntent().getStringExtra("url");
        } else {
            title.setText("教练须知");
            url = Urls.AGREEMENT;
        }
        WebView webView = (WebView) findViewById(R.id.h5_webview);
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
