/*
 * Two web clients feed the title bar: the chrome client drives the progress bar and the title
 * text, and the view client keeps url pointing at the page being loaded. Share and copy-link
 * therefore act on the current page, not the starting one. The title shown when sharing is
 * whatever onReceivedTitle last set.
 */
package com.zz.microanswer.core.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.ui.AdvancedWebView;
import com.zz.microanswer.ui.CustomToast;

/**
 * Shows the page of the "url" extra (a link in a post or a chat message). The title bar shows the
 * page title and a progress bar while loading; back steps through the page history, the close
 * button (shown once there is history) leaves at once, and share opens the web share sheet with
 * refresh and copy-link buttons. The optional "content" extra is the share description.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.activity_webview)
    AdvancedWebView webView;
    @BindView(R.id.multi_page_delete)
    ImageView mMultiPageDelete;
    @BindView(R.id.web_title)
    TextView webTitil;
    @BindView(R.id.web_progressbar)
    ContentLoadingProgressBar webProgressbar;
    @BindView(R.id.ic_web_share)
    ImageView webShareBut;

    /**
     * Starts as the "url" extra and is replaced each time a page starts loading.
     */
    private String url;
    /**
     * May be null, and the share description then falls back to the url.
     */
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgressbar.setProgress(newProgress);
                // For example, progress 45 keeps the bar visible and 100 hides it.
                webProgressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                webTitil.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                url = pageUrl;
                // Rechecked at every page start, so the close button follows the web view's
                // history.
                mMultiPageDelete.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    @OnClick({R.id.web_back, R.id.multi_page_delete, R.id.ic_web_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_back:
                // Finishes only when the web view's onBackPressed returns true, the same rule
                // onBackPressed below uses for the system back key.
                if (webView.onBackPressed()) {
                    finish();
                }
                break;
            case R.id.multi_page_delete:
                finish();
                break;
            case R.id.ic_web_share:
                ShareBean bean = new ShareBean();
                bean.url = url;
                bean.title = webTitil.getText().toString();
                // A null or empty content gives the page url as the description.
                bean.desc = TextUtils.isEmpty(content) ? url : content;
                DialogUtils.shareWebDialog(this, bean, null, new OnClickButListener() {
                    @Override
                    public void click(View v) {
                        // Only the refresh id reloads; any other button copies the link.
                        if (v.getId() == R.id.tv_web_share_refresh) {
                            webView.reload();
                        } else {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the url of the page currently loaded, under the clip label
                            // "url".
                            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                            CustomToast.makeText(WebViewActivity.this, getString(R.string.web_copy_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is released after the activity's own teardown.
        webView.destroy();
    }

    /**
     * The share sheet's refresh and copy buttons; the view tells them apart.
     */
    public interface OnClickButListener {
        void click(View v);
    }
}
