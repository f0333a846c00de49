/*
 * Shows a non-cancelable progress dialog with the given message while a background task runs, and
 * dismisses it when the task's result is delivered. Subclasses put their work in doInBackground
 * and return an exception or null; this base version does no work and returns null.
 */
package com.ixmerex.yijiashuopro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * async基类
 */

public class BaseAsync extends AsyncTask<Void, Void, Exception> {

    private ProgressDialog mDialog;
    private Context context;
    private String msg;
    public BaseAsync(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }




    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.setCancelable(false);
        mDialog.setMessage(msg);
        mDialog.show();
    }


    @Override
    protected Exception doInBackground(Void...params) {
        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        super.onPostExecute(result);
        mDialog.dismiss();
    }
}
