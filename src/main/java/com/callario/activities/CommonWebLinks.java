/*
 * Hosts one WebView screen: the toolbar shows the "title" extra, the back button behaves like the
 * system back key, and the view loads the URL from the "weblink" extra.
 */
package com.callario.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallalin.R;

/**
 * Shows the page at the "weblink" extra, titled with the "title" extra. Links open in the same
 * view.
 */
public class CommonWebLinks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_links);

        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webView);
        // JavaScript is on for every page loaded here, so pages that build their content with
        // scripts can render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The extra is passed to loadUrl as it is, with no check or default.
        webView.loadUrl(getIntent().getStringExtra("weblink"));
    }
}
