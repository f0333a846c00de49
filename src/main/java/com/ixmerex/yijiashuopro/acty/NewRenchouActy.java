/*
 * Collects a new 认筹 record for the customer whose phone arrives in the launching intent, then
 * submits it through CustomerPresenter. Tapping the image field opens a cropping picker; the
 * cropped bitmap is uploaded by UserInfoPrensenter, and returnUploadIcon stores the returned root
 * path, which is required before any submit. The two header buttons share one validation path and
 * differ only in the status code sent. On the success callback the activity broadcasts a list
 * refresh and closes.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

public class NewRenchouActy extends BaseActivity implements
		ClippedImagePicker.OnImageObtainedListener {

	/**
	 * Form inputs; their text is read fresh on every click and trimmed before validation.
	 */
	private EditText renchou_order_num, renchou_money, renchou_intent;
	private TextView renchou_img, renchou_time;
	private UserInfoPrensenter userInfoPrensenter;
	private ImageView upload_icon;
	/**
	 * Stays null until returnUploadIcon runs, so submit is refused until an upload has completed.
	 */
	private String uploadIconUrl;
	private String customer_username;// 电话
	private CustomerPresenter customerPresenter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extra key under which the caller passes the customer's phone; it is forwarded unchanged
		// to newAddRenchouInfo.
		customer_username = getIntent().getExtras().getString(
				"customer_username_tel");

		setContentView(R.layout.activity_new_renchou_acty);

		this.setPageTitle("新建认筹信息");
		this.setPageTvRight("生效");
		this.setPageTvRightLeft("保存");
		this.setPageTitleReturnListener(null);

		renchou_order_num = (EditText) findViewById(R.id.renchou_order_num);
		renchou_money = (EditText) findViewById(R.id.renchou_money);
		renchou_intent = (EditText) findViewById(R.id.renchou_intent);
		renchou_img = (TextView) findViewById(R.id.renchou_img);
		renchou_img.setOnClickListener(this);
		renchou_time = (TextView) findViewById(R.id.renchou_time);
		renchou_time.setOnClickListener(this);
		upload_icon = (ImageView) findViewById(R.id.upload_icon);

		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// All field values are captured before the switch, even for clicks that only open the
		// picker or calendar.
		String mRenchou_order = renchou_order_num.getText().toString().trim();
		String mRenchou_money = renchou_money.getText().toString().trim();
		String mRenchou_intent = renchou_intent.getText().toString().trim();
		String mRenchou_time = renchou_time.getText().toString().trim();

		String status = null;

		switch (v.getId()) {
		case R.id.renchou_img:
			// 获取照片
			ClippedImagePicker picker = new ClippedImagePicker();
			picker.setListener(this);
			picker.startAttach(getSupportFragmentManager());
			break;
		case R.id.renchou_time:
			// 日历
			new CalendarPopupWindows(context, v, renchou_time);
			break;
		case R.id.pagehead_tv_right:
			// No break here: this case falls through into the save case, so 生效 submits with status
			// "3" while 保存 reaches the next check with status null and gets "1".
			status = "3";
		case R.id.pagehead_tv_right_left:

			if (Utils.isEmpty(status)) {
				status = "1";
			}

			if(Utils.isEmpty(mRenchou_order)){
				toastMessage("合同单号不能为空！");
			}else if(Utils.isEmpty(mRenchou_money)){
				toastMessage("认筹金额不能为空！");
			}else if(mRenchou_money.length()>1 && mRenchou_money.startsWith("0")){
				toastMessage("认筹金额有误，请重新输入!");
			}else if(Utils.isEmpty(mRenchou_intent)){
				toastMessage("认筹意向不能为空！");
			}else if(Utils.isEmpty(uploadIconUrl)){
				toastMessage("请上传认筹凭证！");
			}else{
				// Only reached when every check above passes; the result comes back through
				// newAndEditOrder.
				customerPresenter.newAddRenchouInfo(customer_username,
						 mRenchou_order,  mRenchou_money,  mRenchou_intent,
						 uploadIconUrl,  status);
			}
			
			break;
		default:
			break;
		}
	}

	// 从获取裁剪照片的回调
	@Override
	public void onImageCliped(Bitmap bitmap) {
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	// 上传照片的返回路径
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		// imageRoot is what gets submitted, while imageUrl is only used to show the preview.
		uploadIconUrl = imageRoot;
		String displayUrl = imageUrl;
		ImageCache.displayImage(displayUrl, upload_icon, R.mipmap.yjs_attention_build_cover);
	}

	@Override
	public void newAndEditOrder() {
		super.newAndEditOrder();
		toastMessage("添加认筹订单成功！");
		// Broadcast action that tells the list screen to reload before this screen finishes.
		sendBroadcast(new Intent("fresh_renchou_list"));
		finish();
	}

}
