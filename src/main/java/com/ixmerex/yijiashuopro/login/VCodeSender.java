/*
 * Sends an SMS verification code to a mobile number and then blocks resending for 30 seconds,
 * showing a countdown that ticks once per second. sendVcode checks the number and starts a
 * background task. When the task succeeds, it saves the unlock time and the account in
 * SharedPreferences named by mTAG and starts the timer. Because the deadline lives in preferences,
 * onResume can restart the countdown after the screen returns. run() posts itself to the Handler
 * every second until the deadline passes or the listener returns false. stopResendTimer clears the
 * stored deadline.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.http.MyException;

import java.util.Date;

/**发送验证码的类（处理频率，和和一些其他验证）*/
public class VCodeSender implements Runnable{
	/**
	 * onResendTimerChange receives whole seconds left; returning false halts the per-second ticks
	 * without clearing the stored deadline.
	 */
	public static interface OnResendStateChangeListener{//重新发送倒计时状态的回调接口
		public void onResendTimerStart();
		public boolean onResendTimerChange(long secondsUntilFinished);
		public void onResendTimerStop();
	}

    //数据保存
	private static final String KEY_RESEND_TIME = "kResendTime";
	private static final String KEY_ACCOUNT = "kAccount";//账号

	private Context mContext;//上下文
	private Handler mTimeHandler = new Handler();//处理器
	private String mTAG;//SharedPreferences的名称
	private String mForWhat;//请求代码
	private OnResendStateChangeListener mListener;//倒计时状态监听器

	/**
	 * forWhat goes unchanged to CaptchaSender.sendMobileVCode with each request; TAG names the
	 * preferences file holding the deadline and account.
	 */
	public VCodeSender(Context context, String TAG, String forWhat) {
		mContext = context;
		mTAG = TAG;
		mForWhat = forWhat;
	}

	public void setOnStateChangeListener(OnResendStateChangeListener listener){
		mListener = listener;//设置状态改变器
	}

	public void sendVcode(String account){//发送验证码
		// An invalid number shows a toast and starts no task.
		if(ValidityChecker.checkMoblieFormat(mContext, account)){//检查当前账号是否可用
            new SendVevifyCodeTask(account).execute();//记录当前的手机号再发送验证码
		}
	}

	public void stopResendTimer(){//停止重新发送的定时器
		// A zero deadline makes the later time comparisons fail, so onResume will not restart the
		// countdown.
		mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE).edit().putLong(
				KEY_RESEND_TIME, 0).commit();//清除保存的重新发送时间
		mTimeHandler.removeCallbacks(this);//将当前的任务取消
		if(mListener!=null) mListener.onResendTimerStop();//通知停止
	}

	public boolean onResume(){
		return tryStartingResendTimer();
	}

	private boolean tryStartingResendTimer(){
		boolean state = false;//标准记录
		// This test uses <= while run() uses <, so a countdown can start at the exact deadline and
		// stop on its first tick. A saved non-empty account is also required before the timer
		// starts.
		if(System.currentTimeMillis() <= getResendTime()){//如果重新发送的时间还没到
			String account = getPreAccount();//先保存当前的账号
			if(!Utils.isEmpty(account)){//如果保存的账号不为空
                if(mListener!=null){//如果当前监听器不为空，通知开始及剩余时间
					mListener.onResendTimerStart();//通知开始
                    // Integer division truncates, so 29,500 ms left is reported as 29.
                    long seconds = (getResendTime() - new Date().getTime())/1000;//剩余秒数
                    mListener.onResendTimerChange(seconds);//通知剩余时间
                }

                // The first tick comes one second after the immediate report made above.
                mTimeHandler.postDelayed(this, 1000);//一秒后再次执行
				state = true;//保存标注开启
			}
		}
		return state;
	}

	@Override
	public void run() {//执行发送锁定时间
		if(new Date().getTime() < getResendTime()){//如果当前记录的时间小于锁定结束的时间，说明锁定还依旧有效
			long seconds = (getResendTime() - new Date().getTime()) / 1000;//剩余秒数
			// When the listener returns false, the deadline stays stored, so a later onResume
			// resumes the countdown.
			if(mListener==null || mListener.onResendTimerChange(seconds)){//Listener为空，或者返回true
				mTimeHandler.postDelayed(this, 1000);//定时任务设置
			}else{//否则将当前执行结束取消当前的任务
				mTimeHandler.removeCallbacks(this);
			}
		}else{
			stopResendTimer();//停止当前的定时器
			if(mListener!=null) mListener.onResendTimerStop();//通知停止
		}
	}

	public void saveResendTime(long resendedTime, String account){//保存可重新发送的时间和账号信息
		mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE).edit().putLong(
                KEY_RESEND_TIME, resendedTime).putString(KEY_ACCOUNT, account).commit();
	}

    private long getResendTime(){//获得当前存在锁定重新发送时间
		return mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE).getLong(KEY_RESEND_TIME, 0);
	}

	public String getPreAccount(){//获得获取验证码的号码
		return mContext.getSharedPreferences(mTAG, Context.MODE_PRIVATE)
				.getString(KEY_ACCOUNT, "");
	}

	private class SendVevifyCodeTask extends AsyncTask<Void, Void, Exception> {
		private String mAccount;

		public SendVevifyCodeTask(String account) {
			mAccount = account;
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
                if(ValidityChecker.checkMoblieFormat(mContext, mAccount)){
                    CaptchaSender.sendMobileVCode(mAccount,mForWhat);
                }

				return null;
			} catch (Exception exception) {
				return exception;
			}
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				// If currentTimeMillis is 1,000,000, the stored deadline becomes 1,030,000 and the
				// first report is 29 or 30 seconds.
				long time=System.currentTimeMillis()+30000L;//30秒后才能重新发送
				saveResendTime(time, mAccount);
				tryStartingResendTimer();
				ToastUitls.toastMessage(R.string.get_code_success, mContext);
			} else if (result instanceof MyException) {
				MyException.outputException(mContext, ((MyException) result).getCode());
			} else {
				ToastUitls.toastMessage(R.string.get_code_failure, mContext);
			}
		}
	}

}
