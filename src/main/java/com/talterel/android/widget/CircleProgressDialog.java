/*
 * Full-screen, non-cancelable dialog holding a CircleProgressBar that can be set by hand or driven
 * automatically. startAutoAnim resets the bar and posts this Runnable, which adds one step every
 * 40 ms until the bar reaches its maximum. It then vibrates for 300 ms and dismisses the dialog
 * 1.5 s later.
 */
package com.talterel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.WindowManager;

import com.ixmerex.yijiashuopro.R;

/**
 * 圆圈进度条对话框
 * 
 */
public class CircleProgressDialog extends Dialog implements Runnable
{
	private CircleProgressBar progbar;
	/**
	 * Created with the constructing thread's Looper, so the animation steps run on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mDismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文环境
	 */
	public CircleProgressDialog(Context context)
	{
		super(context, R.style.theme_dialog);
		
		setContentView(R.layout.wch_dlg_circle_progressbar);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		setCancelable(false);
		progbar = (CircleProgressBar) findViewById(R.id.dlg_circle_progressbar);
	}

	// 开启自动动画
	public void startAutoAnim()
	{
		progbar.setProgress(0);
		mHandler.post(this);
	}

	/**
	 * 手动设置进度
	 * 
	 * @param progress
	 *            设置进度
	 */
	public void setProgress(int progress)
	{
		progbar.setProgress(progress);
	}

	@Override
	public void run()
	{
		if (progbar.getProgress() < progbar.getMaxProgress())
		{
			progbar.setProgress(progbar.getProgress() + 1);
			// With a maximum of 100, filling the bar takes about 100 × 40 ms = 4 s.
			mHandler.postDelayed(this, 40);
		} else
		{
			Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			//震动300毫秒  
	        vibrator.vibrate(300);
			mHandler.postDelayed(mDismissRunnable, 1500);
		}
	}
}
