package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.util.ToolbarHelper;

/**
 * Shows a web page under a toolbar. The extras "title" and "url" name the page; the view fields
 * are assigned by WebContentActivity_ before init() runs.
 */
public class WebContentActivity extends BaseActivity {

    Toolbar toolbar;
    WebView wvHelp;

    String title = null;
    String url = null;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, title == null ? "" : title, false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Links open inside this view rather than in a browser.
        wvHelp.setWebViewClient(new WebViewClient());
        if (url != null) {
            wvHelp.loadUrl(url);
        }
    }
}
