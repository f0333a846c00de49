/*
 * Runs the account operations (login, registration, account-existence check, password change and
 * reset, user-info refresh and home-page statistics) as background tasks. Each task calls a
 * LoginManager or UserInfoManager method in doInBackground and reports the outcome on the UI
 * thread in onPostExecute. Every public method builds and executes a fresh task per call, and most
 * first test network status and start nothing when it fails. Results go back through IUser or, for
 * home-page data, IStatisticalData, so the constructor used decides which callback is available.
 * The logged-in user model lives in a static field shared by every instance.
 */
package com.ixmerex.yijiashuopro.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talterel.android.util.NetworkUtils;
import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.BaseAsync;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.http.MyException;
import com.ixmerex.yijiashuopro.i.IStatisticalData;
import com.ixmerex.yijiashuopro.model.CustomerReportModel;
import com.ixmerex.yijiashuopro.model.FromListModel;
import com.ixmerex.yijiashuopro.model.HouseStatisticsModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.userInfo.IUser;
import com.ixmerex.yijiashuopro.userInfo.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPrensenter {

    private Context context;
    /**
     * Static, so a model stored by any instance's login or info refresh is what getUserInfomation
     * returns to every caller; it stays null until one of those tasks succeeds or setUserInfoModel
     * is called.
     */
    private static UserLoginInfoModel userInfoModel;
    /**
     * Set only by the IUser constructor; the other constructors leave it null, and every task
     * except ShowFirstPageDataAsync reports through it.
     */
    private IUser iUser;
    /**
     * Set only by the IStatisticalData constructor and used only by ShowFirstPageDataAsync.
     */
    private IStatisticalData iStatisticalData;
    public LoginPrensenter(Context context) {
        this.context = context;
    }
    public LoginPrensenter(Context context,IUser user) {
        this.context = context;
        this.iUser = user;
    }
    /**
     * Reloads the user model through UserInfoManager.selectUserInfo and overwrites the shared
     * static model with it.
     */
    private class GetUserInfoAsync extends BaseAsync {
        public GetUserInfoAsync() {
            super(LoginPrensenter.this.context, "正在获取用户信息，请稍等");
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // Any exception is caught and returned instead of thrown, so onPostExecute
                // receives it on the UI thread and decides what to show; every task here follows
                // this pattern.
                userInfoModel = UserInfoManager.selectUserInfo();
            } catch (Exception e2) {
                e = e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                iUser.updateUserInfo();
                // After the callback, broadcasts the "pro_fresh_user_info" action so registered
                // receivers can refresh. On failure neither the callback nor the broadcast
                // happens.
                context.sendBroadcast(new Intent("pro_fresh_user_info"));
            }
        }
    }

    private class RegisterAsync extends BaseAsync {

        private JSONObject myJson;
        private String userId,code,pwd,recommend;

        public RegisterAsync(String userId, String code, String pwd,String recommand) {
            super(LoginPrensenter.this.context, LoginPrensenter.this.context.getResources().getString(R.string.user_is_registering));
            this.userId = userId;
            this.code = code;
            this.pwd = pwd;
            recommend = recommand;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // The argument order differs from the constructor's: code and pwd swap places, so
                // the call receives (userId, pwd, code, recommend).
                myJson = LoginManager.register(userId,pwd,code,recommend);
            } catch (Exception e2) {
                e =e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                try {
                    ToastUitls.toastMessage(context.getResources().getString(R.string.register_success), context);
                    iUser.updateUserInfo();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if(e instanceof MyException) {
                MyException me = (MyException) e;
                MyException.outputException(context, me.getCode());
            }

        }
    }
    private class ModifyPwdAsync extends BaseAsync {

        private JSONObject myJson;
        private String userId,code,pwd;

        public ModifyPwdAsync(String userId, String code, String pwd) {
            super(LoginPrensenter.this.context, LoginPrensenter.this.context.getResources().getString(R.string.user_is_modifying));
            this.userId = userId;
            this.code = code;
            this.pwd = pwd;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // Passes (userId, pwd, code) although the constructor takes (userId, code, pwd).
                myJson = LoginManager.findPassword(userId,pwd,code);
            } catch (Exception e2) {
                e =e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                try {
                    // Here the callback runs before the success toast, the reverse of the
                    // registration task's order.
                    iUser.updateUserInfo();
                    ToastUitls.toastMessage(context.getResources().getString(R.string.modify_pwd_success), context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if(e instanceof MyException) {
                MyException me = (MyException) e;
                MyException.outputException(context, me.getCode());
            }

        }
    }


    private class ResetPwdAsync extends BaseAsync {

        private JSONObject myJson;
        private String oldPassword,code,newPassword;

        public ResetPwdAsync(String oldPassword, String code, String newPassword) {
            super(LoginPrensenter.this.context, LoginPrensenter.this.context.getResources().getString(R.string.user_is_modifying));
            this.oldPassword = oldPassword;
            this.code = code;
            this.newPassword = newPassword;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // The new password goes before the code, matching resetPassword's (old, new, code)
                // order rather than the constructor's (old, code, new).
                myJson = LoginManager.resetPassword(oldPassword,newPassword,code);
            } catch (Exception e2) {
                e =e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                try {
                    iUser.updateUserInfo();
                    ToastUitls.toastMessage(context.getResources().getString(R.string.modify_pwd_success), context);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if(e instanceof MyException) {
                MyException me = (MyException) e;
                MyException.outputException(context, me.getCode());
            }

        }
    }
    private class LoginAsync extends BaseAsync {

        private String userId;
        private String password;
        private String token;

        /**
         * Takes its Context as a parameter for the BaseAsync message, instead of reading the outer
         * presenter's context as the other tasks do.
         */
        public LoginAsync(Context context, String userId, String password,String token) {
            super(context, context.getResources().getString(R.string.user_is_logining));
            this.userId = userId;
            this.password = password;
            this.token = token;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try {
                // On success the login result replaces the shared static model, which
                // getUserInfomation then returns.
                userInfoModel = LoginManager.login(userId, password,token);
            } catch (Exception e2) {
                e =e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                try {
                    ToastUitls.toastMessage(context.getResources().getString(R.string.login_success), context);
                    iUser.updateUserInfo();
                } catch (Exception e1) {
                   e1.printStackTrace();
                }
            } else if(e instanceof MyException) {
                MyException me = (MyException) e;
                MyException.outputException(context, me.getCode());
                iUser.loginFailure();
            }else {
                    ToastUitls.toastMessage(context.getResources().getString(R.string.login_failure), context);
                    iUser.loginFailure();
            }

        }
    }

    /**
     * Extends AsyncTask directly, so unlike the BaseAsync tasks it is built without a message
     * string.
     */
    private class CheckAccountAsync extends AsyncTask<Void,Void,Exception>{
        private JSONObject myObject;
        private String username;
        public CheckAccountAsync(String account) {
            username = account;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            try{
                myObject = LoginManager.checkAccountIfReg(username);
            }catch (Exception e1){
                e = e1;
            }

            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            if(e == null) {
                try {
                    // The "hasExist" value is forwarded as a raw string. If the key is missing,
                    // the JSONException is only printed and checkAccountReg is never called; a
                    // failed request also skips the callback.
                    String hasExist = myObject.getString("hasExist");
                    iUser.checkAccountReg(hasExist);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    private class ShowFirstPageDataAsync extends BaseAsync {

        private JSONObject myJson;
        private HouseStatisticsModel houseData;
        private CustomerReportModel customerData;
        /**
         * Starts empty and is filled in array order during parsing.
         */
        private List<FromListModel> fromListModels = new ArrayList<>();
        String imageUrl;
        public ShowFirstPageDataAsync() {
            super(LoginPrensenter.this.context, "正在获取首页数据，请稍等~~~");
        }

        @Override
        protected Exception doInBackground(Void... params) {
            Exception e = null;
            JSONObject bulidItem;
            JSONObject customerItem;
            JSONArray fromList;
            try {
                myJson = UserInfoManager.getFirstPageData();
                // The image URL and the three sections are required keys; if any is missing, the
                // parse stops and later fields stay null.
                imageUrl = myJson.getString("imageUrl");
                bulidItem = myJson.getJSONObject("buildSaleInfo");
                customerItem = myJson.getJSONObject("customerInfo");
                fromList = myJson.getJSONArray("fromList");
                // Reads 24 building values in three groups of eight (Residence, Shop, Garage),
                // each group using the same eight key prefixes in the same order; a missing key
                // aborts the rest of the parse.
                houseData = new HouseStatisticsModel(
                        bulidItem.getString("totalResidence"),
                        bulidItem.getString("beSelledResidence"),
                        bulidItem.getString("xiaoDingResidence"),
                        bulidItem.getString("daDingResidence"),
                        bulidItem.getString("notSellResidence"),
                        bulidItem.getString("restResidence"),
                        bulidItem.getString("xiaoKongResidence"),
                        bulidItem.getString("canBeSellResidence"),

                        bulidItem.getString("totalShop"),
                        bulidItem.getString("beSelledShop"),
                        bulidItem.getString("xiaoDingShop"),
                        bulidItem.getString("daDingShop"),
                        bulidItem.getString("notSellShop"),
                        bulidItem.getString("restShop"),
                        bulidItem.getString("xiaoKongShop"),
                        bulidItem.getString("canBeSellShop"),

                        bulidItem.getString("totalGarage"),
                        bulidItem.getString("beSelledGarage"),
                        bulidItem.getString("xiaoDingGarage"),
                        bulidItem.getString("daDingGarage"),
                        bulidItem.getString("notSellGarage"),
                        bulidItem.getString("restGarage"),
                        bulidItem.getString("xiaoKongGarage"),
                        bulidItem.getString("canBeSellGarage")
                );
                // buildname has its own try, so a missing key only prints a stack trace and the
                // customer and source sections are still parsed.
                try {
                    houseData.setBuildname(myJson.getString("buildname"));
                }catch (Exception e2){
                    e2.printStackTrace();
                }
                customerData = new CustomerReportModel(
                        customerItem.getString("a"),
                        customerItem.getString("b"),
                        customerItem.getString("c"),
                        customerItem.getString("d"),
                        customerItem.getString("yixiang"),
                        customerItem.getString("kangfang"),
                        customerItem.getString("xiaoding"),
                        customerItem.getString("dading"),
                        customerItem.getString("qianyue"),
                        customerItem.getString("wuxiao"),
                        customerItem.getString("dengdai"),
                        customerItem.getString("renchou"));

               // Each fromList entry becomes one FromListModel built from comeFromId,
               // comeFromdisplay and num. For example, a two-element array yields two models in
               // array order.
               for(int i = 0;i<fromList.length();i++) {
                   JSONObject item = fromList.getJSONObject(i);
                   FromListModel from = new FromListModel(item.getString("comeFromId"), item.getString("comeFromdisplay"), item.getString("num"));
                   fromListModels.add(from);
               }
            } catch (Exception e2) {
                e =e2;
            }
            return e;
        }

        @Override
        protected void onPostExecute(Exception e) {
            super.onPostExecute(e);
            // Called whether or not doInBackground failed. Values past the failing step stay null,
            // and fromListModels holds only the rows added before the failure.
            iStatisticalData.FirstPageData(houseData,customerData,fromListModels,imageUrl);

        }
    }




    public static UserLoginInfoModel getUserInfomation() {
        return userInfoModel;
    }

    /**
     * Replaces the shared static model for every instance, bypassing the login and refresh tasks.
     */
    public static void  setUserInfoModel(UserLoginInfoModel userInfoModel1) {
    	userInfoModel = userInfoModel1;
    }
    
    public void Login(String userId,String pwd,String token) {
    	// Unlike the other entry points, starts the task without a network check, leaving any
    	// connection failure to the task's failure branch.
    	new LoginAsync(context,userId,pwd,token).execute();
    }

    public void checkAccount(String account) {
        if(NetworkUtils.testNetworkStatus(context)) {
            new CheckAccountAsync(account).execute();
        }
    }

    public void register(String userId, String code,String pwd,String recommand) {
        if(NetworkUtils.testNetworkStatus(context)) {
            new RegisterAsync(userId, code, pwd,recommand).execute();
        }
    }

    /**
     * Use this constructor for home-page data; iUser stays null here.
     */
    public LoginPrensenter(Context context,IStatisticalData statisticalData) {
        this.context = context;
        this.iStatisticalData = statisticalData;
    }

    public void showFirstPageData() {
        // No network check, and it requires an instance built with IStatisticalData.
        new ShowFirstPageDataAsync().execute();
    }

    public void getUserInfo() {
        if(NetworkUtils.testNetworkStatus(context)) {
            new GetUserInfoAsync().execute();
        }
    }
    public void resetPwd(String oldPWD, String code, String newPWD) {
        if(NetworkUtils.testNetworkStatus(context)) {
            new ResetPwdAsync(oldPWD,code,newPWD).execute();
        }
    }

    public void modifyPwd(String userId, String code, String pwd) {
        if(NetworkUtils.testNetworkStatus(context)) {
            new ModifyPwdAsync(userId,code,pwd).execute();
        }
    }
}
