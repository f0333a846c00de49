/*
 * Entry splash screen that waits 2.5 seconds and then routes the user. A first-run flag in the
 * "first_pref" preferences sends the user to the guide. Otherwise a stored token and account start
 * an automatic login, and without them the login screen opens. The login outcome is handled by the
 * updateUserInfo and loginFailure overrides, which open the main or login screen and finish the
 * splash.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.talterel.android.util.Utils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.MainActivity;
import com.ixmerex.yijiashuopro.login.LoginActy;
import com.ixmerex.yijiashuopro.login.LoginManager;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;

import java.lang.ref.WeakReference;

/**
 * 应用程序入口类
 */

public class AppWelcomeActy extends BaseActivity {
    private static final int GO_GUIDE    = 1;
    private static final int GO_MAIN     = 2;
    private boolean isFirstIn            = false;
    /**
     * Delay in milliseconds before the routing message is handled.
     */
    private int splashDelayMillions      = 2500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is true, so a missing preference counts as a first launch; this class only
        // reads the flag and never writes it.
        isFirstIn = getSharedPreferences("first_pref",MODE_PRIVATE).getBoolean("isFirstIn",true);
        int initDelayTime;
        MyHandler handler = new MyHandler(this);
        initDelayTime = splashDelayMillions;
        if(isFirstIn){
            // Posting a delayed message instead of sleeping keeps the splash visible without
            // blocking the main thread.
            handler.sendEmptyMessageDelayed(GO_GUIDE,initDelayTime);
        }else{
            handler.sendEmptyMessageDelayed(GO_MAIN,initDelayTime);
        }
    }

    private void autoLogin(){
        LoginPrensenter loginPrensenter = new LoginPrensenter(context,this);
        // Passes the stored account and password with an empty third argument; the login callbacks
        // below handle the result.
        loginPrensenter.Login(LoginManager.getAccount(),LoginManager.getPassword(),"");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the splash ends the whole process, so no queued routing message can start
        // another screen afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           System.exit(0);
        }
        return false;
    }

    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly; handleMessage routes only while the reference still returns
         * an activity.
         */
        private WeakReference<AppWelcomeActy> weakReference;
        public MyHandler(AppWelcomeActy activity){
            weakReference = new WeakReference<AppWelcomeActy>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppWelcomeActy activity = weakReference.get();
            if(activity!=null){
                Intent  intent;
                switch (msg.what){
                    case GO_GUIDE:
                        intent = new Intent(activity,GuideActy.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case GO_MAIN:
                        //自动登录
                        if((!Utils.isEmpty(LoginManager.getToken()))&&(!Utils.isEmpty(LoginManager.getAccount()))){
                            autoLogin();
                        }else{
                            //登录
                            intent = new Intent(activity,LoginActy.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void updateUserInfo() {
        //主页面
        Intent intent = new Intent(context,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFailure() {
        //登录
        Intent intent = new Intent(context,LoginActy.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
