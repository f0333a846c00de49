/*
 * Collects a signer's name, phone, ID number and both ID card photos, then hands them back to the
 * opening screen. Each photo button starts a fresh cropping picker whose listener remembers which
 * button was tapped, so the cropped bitmap goes to the front or back upload call of
 * UserInfoPrensenter. Those uploads answer through returnUploadIcon and returnUploadIconFan, which
 * fill the matching path fields and previews. On confirm, checks run in order and the first
 * failure shows a toast and stops; only when all pass is a SignPeopleModel broadcast within this
 * app's package and the screen closed.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talterel.android.cache.ImageCache;
import com.talterel.android.util.ToastUitls;
import com.talterel.android.util.Utils;
import com.talterel.android.widget.ClippedImagePicker;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.SignPeopleModel;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewSignPeopleActy extends BaseActivity implements
		ClippedImagePicker.OnImageObtainedListener {

	private EditText sign_name, sign_tel, sign_cardid;
	private ImageView upload_icon_zheng , upload_icon_fan;
	/**
	 * Each side keeps two strings: the Url fields hold the uploaded root path and the Display
	 * fields hold the address used for the preview; both pairs go into the model.
	 */
	private String uploadIconzhengUrl, uploadIconfanUrl, uploadIconzhengDisplay, uploadIconfanDisplay;
	private UserInfoPrensenter userInfoPrensenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_people_acty);

		this.setPageTitle("新建签约人");
		this.setPageTvRight("确认");
		this.setPageTitleReturnListener(null);

		userInfoPrensenter = new UserInfoPrensenter(context, this);

		sign_name = (EditText) findViewById(R.id.sign_name);
		sign_tel = (EditText) findViewById(R.id.sign_tel);
		sign_cardid = (EditText) findViewById(R.id.sign_cardid);
		upload_icon_zheng = (ImageView) findViewById(R.id.upload_icon_zheng);
		upload_icon_fan = (ImageView) findViewById(R.id.upload_icon_fan);

		findViewById(R.id.sign_cardid_zheng).setOnClickListener(this);
		findViewById(R.id.sign_cardid_fan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// A picker is built on every click but only started for the two photo buttons.
		ClippedImagePicker picker = new ClippedImagePicker();

		switch (v.getId()) {
		case R.id.sign_cardid_zheng:

			// The listener is a MyImageClipe bound to the tapped view rather than the activity, so
			// the cropped image can be routed to the correct side.
			picker.setListener(new MyImageClipe(v));
			picker.startAttach(getSupportFragmentManager());
			break;
		case R.id.sign_cardid_fan:

			picker.setListener(new MyImageClipe(v));
			picker.startAttach(getSupportFragmentManager());

			break;
		case R.id.pagehead_tv_right:
			String mSign_name = sign_name.getText().toString().trim();

			if (Utils.isEmpty(mSign_name)) {
				toastMessage("姓名不能为空！");
				// Each break leaves the switch, so the first failed check ends the confirm without
				// reading the remaining fields.
				break;
			}

			// 如果有"-" 判断的事座机

			String mSign_tel = sign_tel.getText().toString().trim();

			if (Utils.isEmpty(mSign_tel)) {
				toastMessage("联系方式不能为空！");
				break;
			} else {
				// A hyphen selects the landline rule: 0, two or three digits, a hyphen, then five
				// to nine digits, e.g. "010-12345678" matches.
				if (mSign_tel.contains("-")) {
					String regex = "0\\d{2,3}-\\d{5,9}|0\\d{2,3}-\\d{5,9}";
					Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(mSign_tel);
					boolean isMatched = m.matches();

					if(!isMatched){
						ToastUitls.toastMessage("座机号码不正确", context);
						break;
					}
				} else {
					// Otherwise the number must be exactly 11 digits starting with 1, e.g.
					// "13812345678"; matches() requires the whole string to fit.
					String regex = "1[0-9]{10}";
					Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(mSign_tel);
					boolean isMatched = m.matches();
					if (!isMatched) {
						ToastUitls.toastMessage(R.string.account_format_illegal,
								context);
						break;
					}
				}

			}

			String mSign_cardid = sign_cardid.getText().toString().trim();

			if (Utils.isEmpty(mSign_cardid)) {
				toastMessage("身份证号码不能为空！");
				break;
			} else if (Utils.isEmpty(uploadIconzhengUrl)) {
				toastMessage("请上传身份证正面！");
				break;
			} else if (Utils.isEmpty(uploadIconfanUrl)) {
				toastMessage("请选择身份证反面");
				break;
			} else {
				SignPeopleModel model = new SignPeopleModel(
						mSign_name, mSign_tel, mSign_cardid, uploadIconzhengUrl,
						uploadIconfanUrl, uploadIconzhengDisplay, uploadIconfanDisplay);
				Intent intent = new Intent("FRESHSIGNPEOPLEINFO");
				// Limiting the broadcast to this package keeps the signer data from reaching
				// receivers in other apps.
				intent.setPackage(getPackageName());
				Bundle bundle = new Bundle();
				// The receiver reads the model back from this extra key, so the key must match on
				// both sides.
				bundle.putSerializable("EXTRASIGNPEOPLE", model);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	// 从获取裁剪照片的回调
	@Override
	public void onImageCliped(Bitmap bitmap) {
	}

	// 上传照片的返回路径
	@Override
	public void returnUploadIcon(String imageRoot, String imageUrl) {
		// Answer to getUploadIconUrl, which only the front-side button triggers, so it fills the
		// front fields.
		super.returnUploadIcon(imageRoot, imageUrl);
		uploadIconzhengUrl = imageRoot;
		uploadIconzhengDisplay = imageUrl;

		ImageCache.displayImage(uploadIconzhengDisplay,
				upload_icon_zheng, R.mipmap.yjs_attention_build_cover);
	}

	// 反面的返回路径
	@Override
	public void returnUploadIconFan(String imageRoot, String imageUrl) {
		// Answer to getUploadIconUrlFan, triggered only by the back-side button.
		super.returnUploadIconFan(imageRoot, imageUrl);
		uploadIconfanUrl = imageRoot;
		uploadIconfanDisplay = imageUrl;

		ImageCache.displayImage(uploadIconfanDisplay,
				upload_icon_fan, R.mipmap.yjs_attention_build_cover);
	}

	/**
	 * Ties one picker session to the button that opened it, since both buttons share the same
	 * cropping flow.
	 */
	private class MyImageClipe implements ClippedImagePicker.OnImageObtainedListener {

		private View v;

		public MyImageClipe(View v) {
			this.v = v;
		}
		
		@Override
		public void onImageCliped(Bitmap bitmap) {
			
			// The stored view's id decides whether the bitmap is uploaded as the front or the back
			// of the card.
			switch (v.getId()) {
			case R.id.sign_cardid_zheng:
				userInfoPrensenter.getUploadIconUrl(bitmap);

				break;
			case R.id.sign_cardid_fan:
				userInfoPrensenter.getUploadIconUrlFan(bitmap);
				break;

			default:
				break;
			}
		}

	}

}
