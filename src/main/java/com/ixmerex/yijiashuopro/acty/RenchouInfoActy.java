/*
 * Shows one subscription order passed in the intent extra "extra_renchou_model", requests its full
 * detail through customerPresenter and fills the form when rCOrderDetail comes back. The money,
 * intent and voucher fields start locked; the header edit button unlocks them and swaps itself for
 * a save label, and saving validates the input before sending status "1". The header menu offers
 * refund and, for status "1" orders, making the order effective, which sends status "3". The
 * voucher image goes through ClippedImagePicker, is uploaded by userInfoPrensenter, and its
 * returned root is what save sends.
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
import com.talterel.android.util.PopMenuUtil;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.customer.CustomerPresenter;
import com.ixmerex.yijiashuopro.login.LoginPrensenter;
import com.ixmerex.yijiashuopro.model.RenchouModel;
import com.ixmerex.yijiashuopro.model.UserLoginInfoModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

public class RenchouInfoActy extends BaseActivity implements
		ClippedImagePicker.OnImageObtainedListener {

	private TextView renchou_order_num;
	private EditText renchou_money, renchou_intent;
	private TextView renchou_img, renchou_time;
	private ImageView upload_icon;

	private RenchouModel model;
	private String uploadIconUrl;

	private UserInfoPrensenter userInfoPrensenter;
	private CustomerPresenter customerPresenter;

	/**
	 * Read once when the activity is created; every permission check in onClick and the menu
	 * compares its type string.
	 */
	private UserLoginInfoModel userLoginInfoModel = LoginPrensenter
			.getUserInfomation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.model = (RenchouModel) getIntent().getSerializableExtra(
				"extra_renchou_model");
		
		setContentView(R.layout.activity_renchou_info_acty);
		
		setPageTitle("认筹信息");
		setPageTitleReturnListener(null);
		
		setPageImageRight(R.mipmap.yjs_build_add_firend_icon);
		
		this.setPageImageRightLeft(R.mipmap.yjs_icon_edit_customer);
		
		renchou_order_num = (TextView) findViewById(R.id.renchou_order_num);
		renchou_money = (EditText) findViewById(R.id.renchou_money);
		renchou_intent = (EditText) findViewById(R.id.renchou_intent);
		renchou_img = (TextView) findViewById(R.id.renchou_img);
		renchou_img.setOnClickListener(this);
		renchou_time = (TextView) findViewById(R.id.renchou_time);
		renchou_time.setOnClickListener(this);
		upload_icon = (ImageView) findViewById(R.id.upload_icon);
		
		userInfoPrensenter = new UserInfoPrensenter(context, this);
		customerPresenter = new CustomerPresenter(context, this);

		// model is null when the extra is missing, and then no detail is requested and the header
		// buttons do nothing.
		if (model != null) {
			customerPresenter.rCOrderDetail(model.getId());
		}
		// Locking last means the form stays read-only until the edit button is pressed.
		lock();
	}

	/**
	 * 修改信息
	 */
	private void unLock() {
		renchou_money.setEnabled(true);
		renchou_intent.setEnabled(true);
		renchou_img.setClickable(true);
	}

	private void lock() {
		renchou_money.setEnabled(false);
		renchou_intent.setEnabled(false);
		renchou_img.setClickable(false);
	}

	/**
	 * 显示信息
	 * 
	 * @param model
	 */
	@Override
	public void rCOrderDetail(RenchouModel model) {
		// Replaces the intent copy, so later saves use the order id, number and status from this
		// detail.
		super.rCOrderDetail(model);
		this.model = model;

		if (model != null) {
			renchou_order_num.setText(model.getOrderNum());
			renchou_money.setText(model.getMoney());
			renchou_intent.setText(model.getContent());
			ImageCache.displayImage(model.getPicUrl(), upload_icon,
					R.mipmap.yjs_attention_build_cover);
			// Keeps the image root, not the display URL from getPicUrl, because save sends this
			// value, matching returnUploadIcon which also stores the root.
			uploadIconUrl = model.getImg();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The save label only gets its text and listener here, so it works once any click has
		// passed through this handler; the edit click that reveals it always does.
		ImageView edit = (ImageView) findViewById(R.id.pagehead_btn_right_left);
		TextView save = (TextView) findViewById(R.id.pagehead_tv_right_left);
		save.setText("保存");
		save.setOnClickListener(this);
		
		String type = userLoginInfoModel.getType();
		// These user types are refused every action in this handler, but type 4 may open the header menu.
		if ("6".equals(type) || "3".equals(type) || ("4".equals(type) && v.getId() != R.id.pagehead_btn_right) || "5".equals(type) || "9".equals(type)) {
			toastMessage("对不起，您没有相应的权限！");
		}else {
			switch (v.getId()) {
			case R.id.renchou_img:
				ClippedImagePicker picker = new ClippedImagePicker();
				picker.setListener(this);
				picker.startAttach(getSupportFragmentManager());
				break;

			case R.id.renchou_time:
				new CalendarPopupWindows(context, v, renchou_time);
				break;

			case R.id.pagehead_btn_right:
				// Guards both header actions until the detail or intent model exists.
				if (model == null) {
					break;
				}
				PopMenuUtil popMenuUtil = new PopMenuUtil(context);
				popMenuUtil.addItem("退款");
				popMenuUtil.addItem(R.mipmap.yjs_icon_menu_td);
				// The 生效 entry is added only for status "1", so menu index 1 exists only then.
				if (model.getStatus().equals("1")) {
					popMenuUtil.addItem("生效");
					popMenuUtil.addItem(R.mipmap.yjs_icon_menu_effect);
				}
				popMenuUtil.setOnItemClickListener(new MyOnItemClick());
				popMenuUtil.showAsDropDown(v);
				break;

			case R.id.pagehead_btn_right_left:
				if (model == null) {
					break;
				}
				// Status "3" is what the effect action sends, so an effective order can no longer
				// be edited.
				if (model.getStatus().equals("3")) {
					toastMessage("认筹已经生效，不能进行更改！");
				} else {
					unLock();
					edit.setVisibility(View.GONE);
					save.setVisibility(View.VISIBLE);
				}				
				break;

			case R.id.pagehead_tv_right_left:
				String mRenchou_money = renchou_money.getText().toString()
						.trim();
				String mRenchou_intent = renchou_intent.getText()
						.toString().trim();	
				if (Utils.isEmpty(mRenchou_money)) {
					toastMessage("认筹金额不能为空！");
				} else if (mRenchou_money.length() > 1 && mRenchou_money.startsWith("0")) {
					toastMessage("认筹金额有误，请重新输入!");
				} else if (Utils.isEmpty(mRenchou_intent)) {
					toastMessage("认筹意向不能为空！");
				} else if (Utils.isEmpty(uploadIconUrl)) {
					toastMessage("请上传认筹凭证！");
				} else {
					// Locks and swaps the buttons back before the request, so the form is
					// read-only again while it is in flight.
					lock();
					save.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					customerPresenter.updateRenchouInfo(model.getId(),
							mRenchou_money, mRenchou_intent, uploadIconUrl,
							model.getOrderNum(),"1");
				}
				break;
			}
		}
	}

	/**
	 * 处理认筹凭证图片
	 * 
	 * @param bitmap
	 */
	@Override
	public void onImageCliped(Bitmap bitmap) {
		// The clipped bitmap is uploaded; the resulting URLs arrive in returnUploadIcon.
		userInfoPrensenter.getUploadIconUrl(bitmap);
	}

	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconUrl = imageRoot;
		ImageCache.displayImage(imageUrl, upload_icon,
				R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * 修改认筹订单
	 */
	@Override
	public void newAndEditOrder() {
		super.newAndEditOrder();
		toastMessage("修改认筹订单Ok！");
		// Broadcasts the "fresh_renchou_list" action so a registered list screen can reload before
		// this screen closes.
		sendBroadcast(new Intent("fresh_renchou_list"));
		this.finish();
	}

	/**
	 * 退款
	 */
	@Override
	public void ifAddCustomer() {
		super.ifAddCustomer();
		toastMessage("认筹订单退款Ok!");
		sendBroadcast(new Intent("fresh_renchou_list"));
		this.finish();
	}

	/**
	 * 退款 and 生效事件
	 * 
	 */
	private class MyOnItemClick implements PopMenuUtil.OnItemClickListener {

		@Override
		public void onItemClick(int index) {
    // Type 4 may only use 退款 here; the other entries keep the refusal.
    if ("4".equals(userLoginInfoModel.getType()) && index != 0) {
        toastMessage("对不起，您没有相应的权限！");
        return;
    }
			switch (index) {
			// Together with the check above, only type "4" users ever send a refund; other types
			// reaching the menu are refused here.
			case 0:// 退款
				String type = userLoginInfoModel.getType();
				if (!"4".equals(type)) {
					toastMessage("对不起，您没有相应的权限！");
				} else {
					customerPresenter.invalidRenchou(model.getId());
				}
				break;

			case 1:// 生效
				// Only non-"4" types get here, and the same checks as save run before the order is
				// sent with status "3".
				String mRenchou_money = renchou_money.getText().toString()
						.trim();
				String mRenchou_intent = renchou_intent.getText()
						.toString().trim();
				if (Utils.isEmpty(mRenchou_money)) {
					toastMessage("认筹金额不能为空！");
				} else if (mRenchou_money.length() > 1 && mRenchou_money.startsWith("0")) {
					toastMessage("认筹金额有误，请重新输入!");
				} else if (Utils.isEmpty(mRenchou_intent)) {
					toastMessage("认筹意向不能为空！");
				} else if (Utils.isEmpty(uploadIconUrl)) {
					toastMessage("请上传认筹凭证！");
				} else {
					customerPresenter.updateRenchouInfo(model.getId(),
							mRenchou_money, mRenchou_intent, uploadIconUrl,
							model.getOrderNum(), "3");
				}
				break;
			}
		}
	}
}
