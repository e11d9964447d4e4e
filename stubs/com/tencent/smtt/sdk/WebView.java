/*
 * Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebView): like the X5 view it is a FrameLayout that
 * holds the engine's view, here the system android.webkit.WebView. Settings, clients, listeners and
 * page calls are passed to that view, and its events come back to the X5-typed clients with this
 * view as the source. getX5WebViewExtension() is non-null once the core is initialised
 * (QbSdk.initX5Environment / preInit).
 */
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {

    /** Set in the constructor; null only while FrameLayout's own constructor runs. */
    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private final IX5WebViewExtension extension = new Extension();
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        webView.setWebViewClient(new SystemClient());
        webView.setWebChromeClient(new SystemChromeClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    /** The engine's view (the system WebView). */
    public View getView() {
        return webView;
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return QbSdk.isTbsCoreInited() ? extension : null;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        webView.clearFormData();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        if (webView != null) {
            webView.setOnTouchListener(listener);
        } else {
            super.setOnTouchListener(listener);
        }
    }

    private final class Extension implements IX5WebViewExtension {
        @Override
        public void setScrollBarFadingEnabled(boolean enabled) {
            webView.setScrollbarFadingEnabled(enabled);
        }

        @Override
        public void setVerticalScrollBarEnabled(boolean enabled) {
            webView.setVerticalScrollBarEnabled(enabled);
        }

        @Override
        public void setVerticalTrackDrawable(Drawable drawable) {
            webView.setVerticalScrollbarTrackDrawable(drawable);
        }
    }

    /**
     * The request handed to the X5-typed client carries only the URL in this stub, unlike X5's
     * WebResourceRequest, which also gives the method, headers and whether it is for the main
     * frame.
     */
    private static final class Request implements WebResourceRequest {
        private final Uri url;

        Request(Uri url) {
            this.url = url;
        }

        @Override
        public Uri getUrl() {
            return url;
        }
    }

    /** Passes the system WebView's page events to the X5-typed client. */
    private final class SystemClient extends android.webkit.WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
            return webViewClient != null
                    && webViewClient.shouldOverrideUrlLoading(WebView.this, new Request(request.getUrl()));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                WebResourceError error) {
            // Like X5, only a failed page (not a failed image or script) is reported.
            if (request.isForMainFrame() && webViewClient != null) {
                webViewClient.onReceivedError(WebView.this, error.getErrorCode(),
                        String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler,
                SslError error) {
            // The handler given to the client can only cancel in this stub, while X5's
            // SslErrorHandler, like the system one, also has proceed().
            com.tencent.smtt.export.external.interfaces.SslErrorHandler x5Handler =
                    new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                        @Override
                        public void cancel() {
                            handler.cancel();
                        }
                    };
            if (webViewClient != null) {
                // The error passed on is empty here, unlike X5's SslError, which gives the
                // certificate, the URL and the primary error.
                webViewClient.onReceivedSslError(WebView.this, x5Handler,
                        new com.tencent.smtt.export.external.interfaces.SslError() {
                        });
            } else {
                handler.cancel();
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
            if (webViewClient == null) {
                return null;
            }
            WebResourceResponse response = webViewClient.shouldInterceptRequest(WebView.this,
                    new Request(request.getUrl()));
            return response == null ? null : new android.webkit.WebResourceResponse(
                    response.getMimeType(), response.getEncoding(), response.getData());
        }
    }

    /** Passes the system WebView's progress and title to the X5-typed chrome client. */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(WebView.this, title);
            }
        }
    }
}
