/*
 * Base activity that caches display metrics, fills a shared page header (title, right-side text
 * and image buttons, back button), shows toasts, and reports push-notification state to the push
 * service on resume and pause. It implements the user, customer and house callback interfaces with
 * empty bodies, so subclasses override only the callbacks they need. Header controls set up here
 * send their clicks to this activity's onClick, which subclasses override. When instance state is
 * saved, it writes the logged-in user model and the account, password and token held by HttpProxy
 * into the bundle. On restore it writes them back, so those static values survive the activity
 * being recreated.
 */
package com.ixmerex.yijiashuopro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.talterel.android.util.ToastUitls;
import com.ixmerex.yijiashuopro.customer.ICustomer;
import com.ixmerex.yijiashuopro.http.HttpProxy;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.AnjieInfoModel;
import com.ixmerex.yijiashuopro.model.ComeFromModel;
import com.ixmerex.yijiashuopro.model.CustomerFromModel;
import com.ixmerex.yijiashuopro.model.DadingModel;
import com.ixmerex.yijiashuopro.model.EnterpriseCustomerModel;
import com.ixmerex.yijiashuopro.model.FenqiModel;
import com.ixmerex.yijiashuopro.model.OrderInfoModel;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.ResourceInfoModel;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.model.UserCheckModle;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.model.XiaodingModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseDetailModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseListModel;
import com.ixmerex.yijiashuopro.publicInterface.HouseModel;
import com.ixmerex.yijiashuopro.publicInterface.IPublicHouse;
import com.ixmerex.yijiashuopro.userInfo.IUser;

import java.util.List;

/**
 * activity基类
 */

public class BaseActivity extends FragmentActivity implements IUser, ICustomer, View.OnClickListener, IPublicHouse{


    /**
     * Set to this activity in onCreate and null before then; subclasses use it wherever a Context
     * is required.
     */
    protected Context context;
    /**
     * Cached in onCreate; convertDP2PX reads it, so calling that method before onCreate throws
     * NullPointerException.
     */
    protected DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();

        //activity中添加如下代码
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if(click!=null){
            Toast.makeText(this, "通知被点击:" + click.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {

        // Pairs with onActivityStarted in onResume so the push service sees this activity stop
        // whenever it leaves the foreground.
        super.onPause();

        //activity中添加如下代码
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Multiplies by the screen density and truncates toward zero; for example 5 dp at density 1.5
     * gives 7.5, returned as 7.
     */
    protected int convertDP2PX(int sizeDP) {
        return (int) (sizeDP * displayMetrics.density);
    }

    /**
     * Looks the title view up in the current content view; if the layout has no shared header, the
     * call does nothing.
     */
    public void setPageTitle(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_pagetitle);
        if (titleText != null)
            titleText.setText(title);
    }

    public void setPageTitle(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_pagetitle);
        if (titleText != null)
            titleText.setText(titleId);
    }

    /**
     * Shows the right-hand header text and routes its clicks to this activity's onClick, so a
     * subclass reacts by overriding onClick and checking the view id.
     */
    public void setPageTvRight(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            titleText.setOnClickListener(this);
        }
    }

    public void setPageTvRight(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
            titleText.setOnClickListener(this);
        }
    }

    /**
     * Same as the right-hand text setters, but for the text slot just left of it; its clicks also
     * go to onClick.
     */
    public void setPageTvRightLeft(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            titleText.setOnClickListener(this);
        }
    }

    public void setPageTvRightLeft(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
            titleText.setOnClickListener(this);
        }
    }

    /**
     * Shows the right header image and routes its clicks to onClick, like the text setters above.
     */
    public void setPageImageRight(int imageId){
        ImageView rightImg = (ImageView) findViewById(R.id.pagehead_btn_right);
        if(rightImg != null){
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(imageId);
            rightImg.setOnClickListener(this);
        }

    }

    public void setPageImageRightLeft(int imageId){
        ImageView rightLeftImg = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        if(rightLeftImg != null){
            rightLeftImg.setVisibility(View.VISIBLE);
            rightLeftImg.setImageResource(imageId);
            rightLeftImg.setOnClickListener(this);
        }
    }

    /**
     * Only btnBack is null-checked, so any layout that contains the back button must also contain
     * the back-button divider view.
     */
    public void setPageTitleReturnListener(View.OnClickListener listener) {
        View btnBack = findViewById(R.id.pagehead_btn_pageback);
        View btnBackLine = findViewById(R.id.pagehead_btn_pageback_line);
        if (btnBack != null) {
            // With no listener given, tapping back simply finishes this activity.
            if (listener == null)
                listener = new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                };
            btnBack.setVisibility(View.VISIBLE);
            btnBackLine.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(listener);
        }
    }

    public void toastMessage(String msg) {
        ToastUitls.toastMessage(msg, this);
    }


    /**
     * The empty callback bodies from here on let each subclass override only the IUser, ICustomer
     * and IPublicHouse callbacks its screen uses.
     */
    @Override
    public void updateUserInfo() {

    }

    @Override
    public void loginFailure() {

    }

    @Override
    public void checkAccountReg(String hasExist) {

    }

    @Override
    public void returnUploadIcon(String imageRoot, String imageUrl) {

    }

    @Override
    public void returnUploadIconFan(String imageRoot, String imageUrl) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the static login state into the bundle as it stands at this moment; the user
        // model goes in through putSerializable, and the account, password and token are read from
        // HttpProxy.
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        outState.putSerializable("SAVEINSTANCESINFO", model);
        outState.putString("ACCOUNT", HttpProxy.get_account());
        outState.putString("PASSWORD", HttpProxy.get_password());
        outState.putString("TOKEN", HttpProxy.get_token());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each value is written back even if it was null when saved, so a restore replaces the
        // current LoginPrensenter and HttpProxy state with whatever the bundle holds.
        if (savedInstanceState != null) {
            UserLoginInfoModel model = (UserLoginInfoModel) savedInstanceState.getSerializable("SAVEINSTANCESINFO");
            LoginPrensenter.setUserInfoModel(model);
            HttpProxy.set_account(savedInstanceState.getString("ACCOUNT"));
            HttpProxy.set_password(savedInstanceState.getString("PASSWORD"));
            HttpProxy.set_token(savedInstanceState.getString("TOKEN"));
        }
    }

    @Override
    public void updateCustomerDetail(EnterpriseCustomerModel model) {

    }

    @Override
    public void refreshCustomerList() {

    }

    @Override
    public void ifAddCustomer() {

    }

    @Override
    public void ifAddCustomer(String id, String status) {

    }


    @Override
    public void checkAddCustomer(UserCheckModle modle) {

    }

    @Override
    public void saleCusChannels(List<ComeFromModel> list) {

    }

    @Override
    public void newAndEditOrder() {

    }

    @Override
    public void renchouList() {

    }

    @Override
    public void xiaodingList() {

    }

    @Override
    public void dadingList() {

    }

    @Override
    public void kanfangList() {

    }

    @Override
    public void qianyueList() {

    }

    @Override
    public void xDOrderDetail(XiaodingModel xiaodingModel, ResourceInfoModel resourceInfoModel) {

    }

    @Override
    public void rCOrderDetail(RenchouModel renchouModel) {

    }

    @Override
    public void dDOrderDetail(DadingModel dadingModel, ResourceInfoModel resourceInfoModel) {

    }

    @Override
    public void qYOrderDetail(OrderInfoModel orderInfo, ResourceInfoModel resourceInfoModel, List<SignPeopleModel> peoplelist, AnjieInfoModel anjieInfoModel, List<FenqiModel> fenqiModelList) {

    }

    @Override
    public void getCustomerComeFromType(List<CustomerFromModel> customerFromModels) {

    }

    /**
     * Receives clicks from every header control wired above; it is empty here, so each subclass
     * tells the controls apart by view id.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void refreshHouseList(List<HouseModel> list) {

    }

    @Override
    public void refreshHouseListList(List<HouseListModel> list) {

    }

    @Override
    public void houseDetail(HouseDetailModel model) {

    }
}
