/*
 * Shows the page named by the youtube_url string in a full-screen WebView, with JavaScript turned
 * on.
 */
package com.privimex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Youtube_Play_Activity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_youtube_play);

        webView = findViewById(R.id.web_view);
        // Pages that rely on scripts, as YouTube's do, would not play without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // keep YouTube's pages inside the app
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.youtube_url));
    }
}
