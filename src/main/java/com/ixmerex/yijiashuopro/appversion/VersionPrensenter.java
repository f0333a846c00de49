/*
 * Runs the version lookup and the version submission off the main thread and passes lookup results
 * to an IVersion callback. getAppConfig wraps VersionManager.selectVersionInfo in a BaseAsync task
 * built with the stored context. submitVerInfo runs VersionManager.submitVersionInfo in a plain
 * AsyncTask.
 */
package com.ixmerex.yijiashuopro.appversion;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmerex.yijiashuopro.BaseAsync;
import com.ixmerex.yijiashuopro.model.VersionModel;

public class VersionPrensenter {

	private Context context;
	private IVersion iVersion;

	public VersionPrensenter(Context context, IVersion iVersion) {
		this.context = context;
		this.iVersion = iVersion;
	}

	/**
	 * 获取APP版本信息
	 */
	public void getAppConfig(String appVersion) {
		new GetAppConfigAsync(appVersion).execute();
	}

	private class GetAppConfigAsync extends BaseAsync {
		
		private VersionModel model;
		private String appVersion;

		public GetAppConfigAsync(String appVersion) {
			super(VersionPrensenter.this.context, "正在获取版本信息");
			this.appVersion = appVersion;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			// The exception is returned rather than thrown, so onPostExecute, which runs on the
			// main thread, can decide what to do with it.
			Exception exception = null;
			try {
				model = VersionManager.selectVersionInfo(appVersion);
			} catch (Exception e) {
				exception = e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			// The callback fires only on success; after a failure it is not called.
			if (result == null) {
				iVersion.versionInfo(model);
			}
		}
	}

	/**
	 * 提交APP版本信息
	 */
	public void submitVerInfo(VersionModel model) {
		new SubmitVerInfoAsync(model).execute();
	}

	private class SubmitVerInfoAsync extends AsyncTask<Void, Void, Exception> {

		private VersionModel model;

		public SubmitVerInfoAsync(VersionModel model) {
			this.model = model;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			// The submission's reply is not used, and onPostExecute does nothing with the returned
			// exception.
			Exception exception = null;
			try {
				VersionManager.submitVersionInfo(model);
			} catch (Exception e) {
				exception = e;
			}
			return exception;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
		}
	}
}
