/*
 * Callbacks for upload results, user-info refresh, login failure and account check codes.
 */
package com.ixmerex.yijiashuopro.userInfo;

/**
 * 用户的各个回调接口
 * 
 */
public interface IUser {
    void returnUploadIcon(String imageUrl, String imageId);

    void returnUploadIconFan(String imageUrl, String imageId);

    void updateUserInfo();
    void loginFailure();
    void checkAccountReg(String checkCode);
}
