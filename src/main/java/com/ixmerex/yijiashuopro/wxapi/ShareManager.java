/*
 * Configures the Umeng social SDK to share one ShareContent to WeChat friends and WeChat Moments,
 * and reports the result with toasts. The constructor does everything in a fixed order: it
 * registers the two WeChat handlers, builds both message bodies from the same content and image,
 * and registers itself as the post listener. The onStart and onComplete callbacks of that listener
 * show the toasts. The context must be an Activity, because the WeChat handlers cast it.
 */
package com.ixmerex.yijiashuopro.wxapi;

import android.app.Activity;
import android.content.Context;

import com.talterel.android.util.ToastUitls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.ixmerex.yijiashuopro.R;

public class ShareManager implements SocializeListeners.SnsPostListener{

	
	/**
	 * A single controller obtained with the descriptor key; the share media and the listener are
	 * set on it, and it is public so the configured controller can be used outside this class.
	 */
	public final UMSocialService mController=UMServiceFactory.getUMSocialService("com.umeng.share");
	private Context context;
	public ShareManager(Context context,ShareContent shareContent) {
		this.context = context;
		addWXPlatform();
		setShareContent(shareContent);
		setShareListener();
	}
	
	
	/**
	 * 配置分享的内容
	 */
	private void setShareContent(ShareContent shareContent) {

		// 设置新浪分享
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博分享
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		UMImage localImage;
		// A drawable id of 0 selects the Bitmap; any non-zero id takes precedence over the Bitmap.
		if(shareContent.getPicResource() == 0){
			localImage=new UMImage(context,shareContent.getBitmapResource());
		}else {
			localImage=new UMImage(context,shareContent.getPicResource());
		}
		

		// 微信的消息体
		WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent.getContent());
			weixinContent.setTitle(shareContent.getTitle());
			weixinContent.setTargetUrl(shareContent.getURL());
			weixinContent.setShareMedia(localImage);
			
		mController.setShareMedia(weixinContent);

		// 朋友圈消息体
		CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent.getContent());
			circleMedia.setTitle(shareContent.getTitle());
			circleMedia.setShareMedia(localImage);
			circleMedia.setTargetUrl(shareContent.getURL());
			
		// Both bodies share the same image, text, title and URL and differ only in their media
		// class, one for friends and one for Moments.
		mController.setShareMedia(circleMedia);

	}
	
	/**
	 * 注册分享内容的监听
	 */
	public void setShareListener(){
		mController.registerListener(this);
	}
	

	/**
	 * 添加微信平台分享    添加微信好友  添加微信朋友圈
	 */
	private void addWXPlatform(){
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler((Activity)context,appId,appSecret);
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler((Activity)context,appId,appSecret);
		// setToCircle(true) makes this second handler target Moments rather than a friend chat;
		// both handlers use the same app credentials.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);

	}


	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		// Only code 200 counts as success; any other code shows the failure text.
		if (eCode == 200) {
			ToastUitls.toastMessage(context.getResources().getString(R.string.share_content_success), context);
		} else {
			ToastUitls.toastMessage(context.getResources().getString(R.string.share_content_failure), context);
			
		}
		
	}


	@Override
	public void onStart() {
		ToastUitls.toastMessage(context.getResources().getString(R.string.begin_share_content), context);
		
	}
}
