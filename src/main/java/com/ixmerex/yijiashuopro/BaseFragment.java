/*
 * Fragment counterpart to the base activity: it caches display metrics, fills the shared page
 * header inside this fragment's own view, shows toasts, and gives empty IUser and ICustomer
 * callbacks for subclasses to override. Unlike the activity version, its header setters attach no
 * click listeners. updateUserInfo fills the avatar, name and phone views from the logged-in user
 * model. The user model and HttpProxy's account, password and token are written to the
 * instance-state bundle, then written back in onViewStateRestored.
 */
package com.ixmerex.yijiashuopro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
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
import com.ixmerex.yijiashuopro.userInfo.IUser;

import java.util.List;

/**
 *Fragment 基类
 */

public class BaseFragment extends Fragment implements IUser, ICustomer, View.OnClickListener {



    protected DisplayMetrics displayMetrics;

    /**
     * Searches only this fragment's root view, so it returns null before the view is created or
     * after it is destroyed; every setter below treats that null as "do nothing". The generic cast
     * is unchecked, so asking for the wrong view type fails with ClassCastException at the
     * caller's assignment.
     */
    public <T extends View> T findViewById(int id) {

        return getView() != null ? (T)getView().findViewById(id) : null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so convertDP2PX works from onCreate onward; getResources needs the fragment
        // to be attached to an activity.
        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * Truncates toward zero; for example 5 dp at density 2.0 gives 10 px, and at density 1.5 gives
     * 7.
     */
    protected int convertDP2PX(int sizeDP) {
        return (int) (sizeDP * displayMetrics.density);
    }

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
     * Makes the left header text visible; no click listener is attached, so a subclass must wire
     * clicks itself.
     */
    public void setPageTvLeft(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setPageTvLeft(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
        }
    }

    /**
     * Like the left-text setters, this only shows the text; clicks are not routed to onClick here.
     */
    public void setPageTvRight(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setPageTvRight(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
        }
    }

    public void setPageTvRightLeft(String title){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setPageTvRightLeft(int titleId){
        TextView titleText = (TextView) findViewById(R.id.pagehead_tv_right_left);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(titleId);
        }
    }

    /**
     * Shows the header image; like the other fragment setters, it attaches no click listener.
     */
    public void setPageImageRightLeft(int imageId){
        ImageView rightLeftImg = (ImageView) findViewById(R.id.pagehead_btn_right_left);
        if(rightLeftImg != null){
            rightLeftImg.setVisibility(View.VISIBLE);
            rightLeftImg.setImageResource(imageId);
        }
    }

    public void setPageImageRight(int imageId){
        ImageView rightImg = (ImageView) findViewById(R.id.pagehead_btn_right);
        if(rightImg != null){
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(imageId);
        }
    }

    /**
     * Draws leftImageId to the left of the text (0 for the other sides means no drawable) and sets
     * start padding to 5 dp, e.g. 10 px at density 2.0; top, right and bottom padding are reset to
     * 0.
     */
    public void setPageLeft(String leftText,int leftImageId){
        TextView titleLeftText = (TextView) findViewById(R.id.pagehead_tv_left);
        if (titleLeftText != null) {
            titleLeftText.setVisibility(View.VISIBLE);
            titleLeftText.setText(leftText);
            titleLeftText.setCompoundDrawablesWithIntrinsicBounds(leftImageId,0,0,0);
            titleLeftText.setPadding(convertDP2PX(5),0,0,0);
        }
    }


    /**
     * Uses the host activity as the toast context.
     */
    public void toastMessage(String msg) {
        ToastUitls.toastMessage(msg, getActivity());
    }


    /**
     * Does nothing when no user model is held. Each view is filled only if this fragment's layout
     * contains it, so one method serves screens that show any mix of avatar, nickname and phone.
     */
    @Override
    public void updateUserInfo() {
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        if (model != null) {
            ImageView headIcon = (ImageView) findViewById(R.id.home_user_icon);
            if (headIcon != null) {
                // Passes the head-image URL along with the default user icon resource to
                // ImageCache for this view.
                ImageCache.displayImage(model.getHeadImage(), headIcon, R.mipmap.yjs_user_default_icon);
            }
            TextView nickname = (TextView) findViewById(R.id.my_nickname);
            if (nickname != null) {
                // Shows the login account when the real name is empty; for example, a user with no
                // real name sees their account string as the nickname.
                if (Utils.isEmpty(model.getRealname())) {
                    nickname.setText(HttpProxy.get_account());
                } else {
                    nickname.setText(model.getRealname());
                }
            }

            TextView tel = (TextView) findViewById(R.id.tel);
            if (tel != null) {
                // The phone line shows the login account after a Chinese "phone:" label.
                tel.setText("电话:" + HttpProxy.get_account());
            }
        }
    }

    /**
     * The empty callbacks from here on exist so subclasses override only what their screen uses.
     */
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
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the static login state into the bundle as it is now: the user model through
        // putSerializable, and the account, password and token from HttpProxy.
        UserLoginInfoModel model = LoginPrensenter.getUserInfomation();
        outState.putSerializable("SAVEINSTANCESINFO", model);
        outState.putString("ACCOUNT", HttpProxy.get_account());
        outState.putString("PASSWORD", HttpProxy.get_password());
        outState.putString("TOKEN", HttpProxy.get_token());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Each time a saved bundle is present, a toast says the data was restored, and every saved
        // value, null or not, replaces the current LoginPrensenter and HttpProxy state.
        if (savedInstanceState != null) {
            ToastUitls.toastMessage("恢复数据了", getActivity());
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

}
