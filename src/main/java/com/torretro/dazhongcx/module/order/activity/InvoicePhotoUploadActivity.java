/*
 * Shows an invoice web page in a WebView and lets that page pick a photo from the camera or
 * gallery. The URL and a completed flag come from the launching intent, and the flag only switches
 * the title between viewing and uploading. When the page asks for a file, the chrome client stores
 * its callback in one of two fields: a single-Uri callback for openFileChooser or a Uri-array
 * callback for onShowFileChooser. It then launches the camera with request code 100 or the gallery
 * with 200, and onActivityResult later hands the chosen Uri to the pending callback and clears it.
 * A JavaScript bridge named "android" lets the page close the screen or finish with a success
 * result.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.R;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.widget.MActionBar;

public class InvoicePhotoUploadActivity extends BaseMvpActivity {

    private final String simpleName = getClass().getSimpleName();
    @BindView(com.torretro.dazhongcx.yuez.R.id.wb)
    WebView mWebView;
    @BindView(R.id.action_bar)
    MActionBar actionBar;
    private FileChooserClient chromeClient;
    /**
     * Result code handed back by uploadSuccess, together with the uploadSuccess=true extra, to the
     * caller's onActivityResult.
     */
    private final int successResultCode = 1;


    @Override
    protected void initViews4() {
        // The WebView is configured before loadUrl below, so the clients and the JavaScript bridge
        // are in place for the first page.
        initWebView();
        initActionBar();
        String url = getIntent().getStringExtra("url");
        boolean complete = getIntent().getBooleanExtra("uploadComplete", false);
        actionBar.setTitle(complete ? "查看发票" : "上传发票");
        Log.e(simpleName, url);
        mWebView.loadUrl(url);
    }

    private void initActionBar() {
        actionBar.setOnLeftClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void initWebView() {
        chromeClient = new FileChooserClient();
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);

        // Every link is loaded inside this WebView instead of being handed to another app;
        // returning true tells the WebView the load was handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(chromeClient);
        // Exposed to page scripts as window.android; only the @JavascriptInterface methods of
        // JsBridge are callable from the page.
        mWebView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    protected int getLayoutId() {
        return com.torretro.dazhongcx.yuez.R.layout.activity_invoice_upload;
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the UI thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void onBack() {
            Log.e(simpleName, "onback");
            InvoicePhotoUploadActivity.this.finish();
        }

        @JavascriptInterface
        public void uploadSuccess() {
            Log.e(simpleName, "有调用啦  - success");
            Intent intent = new Intent();
            intent.putExtra("uploadSuccess", true);
            InvoicePhotoUploadActivity.this.setResult(successResultCode, intent);
            InvoicePhotoUploadActivity.this.finish();
        }
    }

    /**
     * Pending file-chooser callbacks, set by FileChooserClient and answered then nulled in
     * onActivityResult or handleFileResult; when both are set the array form is served first.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackAboveL;

    private class FileChooserClient extends WebChromeClient {

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e(simpleName, "on show file chooser  4.1, accept type = " + acceptType + ", capture = " + capture);
            filePathCallback = uploadMsg;
            openFileChooser(uploadMsg, capture);
        }

        /**
         * A null callback returns without opening anything; an empty or null second argument opens
         * the gallery, any other value the camera. The three-argument overload passes its capture
         * value here, so on that path capture decides camera versus gallery.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Log.d(simpleName, "openFileChooser");

            if (uploadMsg == null) {
                return;
            }
            filePathCallback = uploadMsg;
            if (TextUtils.isEmpty(acceptType)) {
                openGallery();
            } else {
                openCamera();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true takes ownership of the callback, which must then be answered once;
            // handleFileResult does that when the camera or gallery returns.
            filePathCallbackAboveL = filePathCallback;
            if (fileChooserParams.isCaptureEnabled()) {
                Log.e(simpleName, "相机");
                openCamera();
            } else {
                Log.e(simpleName, "相册");
                openGallery();
            }
            return true;
        }
    }

    private void openCamera() {
        Log.e(simpleName, "打开相机");
        // Codes 100 (camera) and 200 (gallery) are the only request codes onActivityResult acts
        // on.
        ActivityLauncher.getInstance().captureImage(this, 100, "img");
    }

    private void openGallery() {
        Log.e(simpleName, "打开相册");
        ActivityLauncher.getInstance().pickImageFromGallery(this, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!(requestCode == 100 || requestCode == 200))
            return;
        // A result that arrives when no callback is pending, for example after one was already
        // answered, is dropped.
        if (filePathCallback == null && filePathCallbackAboveL == null) return;

        // A cancelled pick or missing intent data gives null, which tells the WebView no file was
        // chosen.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (filePathCallbackAboveL != null) {
            handleFileResult(requestCode, resultCode, data);
        } else if (filePathCallback != null) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // For a successful camera shot the image Uri comes from the capture location kept
                // by the UI helper, not from the returned intent.
                result = BaseApp.getBaseApplication().getUiHelper().getCaptureUri(this);
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (filePathCallback == null && filePathCallbackAboveL == null) return;

        Uri[] result = resultCode != Activity.RESULT_OK ? null : null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multiple selection fills the array from ClipData, so two picked items give two
                // Uris; a non-null data string then replaces that with its single Uri.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                        Log.e(simpleName, "onActivityResultAboveL: " + result[i].getPath());
                    }
                }

                if (dataString != null) result = new Uri[]{Uri.parse(dataString)};

                Log.e(simpleName, "onActivityResultAboveL: " + (result == null ? 0 : result.length));
            } else if (requestCode == 100) {
                result = new Uri[]{BaseApp.getBaseApplication().getUiHelper().getCaptureUri(this)};
            }
        }

        filePathCallbackAboveL.onReceiveValue(result);
        // Clearing the field after answering keeps a later result from being sent to an already
        // answered callback.
        filePathCallbackAboveL = null;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first and leaves the activity only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
