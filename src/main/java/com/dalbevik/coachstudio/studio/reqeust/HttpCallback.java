/*
 * Adapts the xUtils CacheCallback<String> to three abstract hooks: Success, Error and finished.
 * The Context constructor shows a progress dialog as soon as the callback is built, and onFinished
 * dismisses it before calling finished(). Cancellation does nothing.
 */
package com.dalbevik.coachstudio.studio.reqeust;

import android.app.ProgressDialog;
import android.content.Context;

import org.xutils.common.Callback;

public abstract class HttpCallback implements Callback.CacheCallback<String> {


    private android.app.ProgressDialog dialog;

    public HttpCallback(Context context) {
        dialog = new android.app.ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.show();
    }

    /**
     * Creates no dialog, so dialog stays null; the null check in onFinished handles this case.
     */
    public HttpCallback() {

    }

    public abstract void Error(Throwable ex, boolean isOnCallback);

    public abstract void Success(String result);

    public abstract void finished();

    @Override
    public boolean onCache(String s) {
        return false;
    }

    @Override
    public void onSuccess(String s) {
        Success(s);
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        Error(throwable, b);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        if (dialog != null) {
            dialog.dismiss();
        }
        finished();

    }
}
