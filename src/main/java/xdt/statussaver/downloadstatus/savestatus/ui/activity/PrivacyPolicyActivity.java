/*
 * Shows the privacy policy page in a WebView under a loading indicator. onCreate sets the title,
 * turns on JavaScript and DOM storage, switches off caching, starts loading the page and shows the
 * progress layout. It then installs a client whose onPageFinished hides the progress layout again,
 * and the back view closes the screen through onClickEvent.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.view.ProgressLayout;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public ProgressLayout progressLayout;
    public WebView webView;

    /**
     * Only the view with id back does anything here; any other id passed in is ignored.
     */
    public void onClickEvent(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_test);
        ((TextView) findViewById(R.id.title)).setText(R.string.result);
        progressLayout = findViewById(R.id.loadingView);
        webView = findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setNeedInitialFocus(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every opening of the screen fetch the page from the network instead
        // of using a stored copy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl("https://policy.example/privacy/");
        progressLayout.showProgress();
        // The client is set after loadUrl but still receives onPageFinished for that load, and
        // that callback is the only place the progress indicator is hidden.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressLayout.hideProgress();
            }
        });
    }
}
