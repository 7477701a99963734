/*
 * Base subscriber for HTTP calls that gives every request the same error handling and an optional
 * loading dialog. Subclasses receive items in onData and failures in onApiError. On error it hides
 * the dialog, reports HTTP failures to CrashReport with the formatted request and response,
 * converts the throwable to an ApiException through ExceptionHandler and, unless disabled, toasts
 * its message. The dialog is driven by messages to a LoadingDialogHandler on the main looper,
 * whose cancel callback calls cancel() to dispose this subscription.
 */
package com.ixdevan.module.business.core.http.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.res.StringRes;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ExceptionHandler;
import com.ixdevan.module.business.core.http.interceptor.JHttpLoggingInterceptor;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ToastUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.exceptions.CompositeException;

import java.io.IOException;
import java.util.List;

/**
 * 所有请求 统一错误处理
 */
public abstract class ApiObserver<T> extends io.reactivex.subscribers.ResourceSubscriber<T> implements Cancelable {
    /**
     * When true, onStart shows the loading dialog; the one- and two-argument constructors leave it
     * false, so only the three-argument constructor can turn the dialog on.
     */
    private boolean dismissOnCancel = false;
    private Context context;
    /**
     * Created only for Activity contexts and set to null once hidden, so later hide calls send
     * nothing.
     */
    private LoadingDialogHandler loadingHandler;

    protected boolean showErrorToast = true;

    public ApiObserver(Context c) {
        this(c,false,true);
    }

    public ApiObserver(Context c, boolean showErrorToast) {
       this(c,false,showErrorToast);
    }

    public ApiObserver(Context c, boolean dismissOnCancel,boolean showErrorToast) {
        this.context = c;
        this.dismissOnCancel = dismissOnCancel;
        this.showErrorToast = showErrorToast;
        if (this.context instanceof Activity) {
            // The handler is made cancelable, so cancelling the dialog by back press or outside
            // touch disposes this subscriber.
            loadingHandler = new LoadingDialogHandler(c,this, true);
        }
    }


    /**
     * 请求成功回调
     */
    protected abstract void onData(T t);

    /**
     * 请求业务失败回调
     */
    protected void onApiError(ApiException e) {}

    /**
     * Joins infos with CRLF between entries into the message of a new Throwable wrapping t, and as
     * a side effect attaches key and value to the crash report as user data; for example infos "a"
     * and "b" give the message "a\r\nb".
     */
    private static Throwable buildThrowable(String key, String value, Throwable t, String... infos) {
        StringBuilder stringBuilder = new StringBuilder();
        if (infos != null) {
            String temp = null;
            for (String info : infos) {
                temp = info;
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append("\r\n");
                }
                stringBuilder.append(temp);
            }
        }
        CrashReport.putUserData(AppContextHolder.getAppContext(), key, value);
        return new Throwable(stringBuilder.toString(), t);
    }

    /**
     * 错误处理
     */
    protected void handleError(Throwable e) {

        // Null throwables are ignored; a CompositeException has each inner throwable reported
        // separately.
        if(e==null){
            return ;
        }

        if (e instanceof CompositeException) {
            List<Throwable> ts = ((CompositeException) e).getExceptions();
            if (ts == null) {
                return;
            }
            for (Throwable t : ts) {
                reportHttpException(t);
            }
        } else {
            reportHttpException(e);
        }
    }

    protected void logHttpException(String error){
       LogAutoHelper.saveHttpExceptionLogs(error);
    }

    private void reportHttpException(Throwable e) {
        // Only HttpException is reported; other throwable types pass without a report.
        if (e instanceof HttpException) {
            HttpException httpException = ((HttpException) e);
            try {
                // Log lines come from the raw OkHttp request and response with 0 as elapsed time,
                // then are posted as a caught exception with the request URL as user data.
                String[] logInfo = JHttpLoggingInterceptor.formatLogLines(
                        httpException.response().raw().request(),
                        httpException.response().raw(),
                        0L);
                String url = httpException.response().raw().request().url().toString();
                CrashReport.postCatchedException(buildThrowable("url", url, e, logInfo));
            } catch (IOException e1) {
                // 上报失败时忽略
            }
        }
    }

    private void showLoading() {
        if (loadingHandler != null) {
            // Messages run on the main looper, so this may be called from any thread; what 1 means
            // show and what 2 means hide in LoadingDialogHandler.handleMessage.
            loadingHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void hideLoading() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
            // Dropping the reference means a second hide, such as onError after an earlier
            // onComplete, sends nothing.
            loadingHandler = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dismissOnCancel) {
            showLoading();
        }
    }

    /**
     * 显示错误提示
     */
    protected final void showErrorMessage(ApiException e) {
        String errorMessage = "";

        // Prefers the converted exception's message and falls back to the default network-error
        // string; the toast is skipped only if both are empty.
        if (e != null && !TextUtils.isEmpty(e.message)) {
            errorMessage = e.message;
        } else {
            errorMessage = AppContextHolder.getAppContext()
                    .getApplicationContext()
                    .getString(StringRes.common_net_error_default);
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showLong(errorMessage);
        }
    }


    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Order matters here: the dialog is hidden first, the raw throwable is reported before
        // conversion, and onApiError runs after any toast.
        hideLoading();
        handleError(e);
        ApiException error = ExceptionHandler.toApiException(e);
        if (showErrorToast) {
            showErrorMessage(error);
        }
        onApiError(error);
    }

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void cancel() {
        // Disposing the ResourceSubscriber cancels its upstream subscription; the isDisposed check
        // makes repeated cancels harmless.
        if (!isDisposed()) {
            dispose();
        }
    }
}
