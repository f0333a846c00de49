package com.ixmerex.yijiashuopro.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talterel.android.util.FileUtils;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.userInfo.UserInfoPrensenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫: takes a photo with the camera app, reads the QR code in it, and adds the user of a
 * "userName:" code (the code of a user's own page, UserInfoActy) as a friend.
 */
public class CaptureActy extends BaseActivity {

	private static final int CAPTURE_EVENT_TAKE_PHOTO = 0x7E01;

	// The longest side a photo is scaled down to before it is read.
	private static final int DECODE_SIZE = 1600;

	private static final String USER_CODE_HEAD = "userName:";

	private TextView captureResult;
	private File mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjs_acty_capture);
		setPageTitle("扫一扫");
		setPageTitleReturnListener(null);

		captureResult = (TextView) findViewById(R.id.capture_result);
		findViewById(R.id.capture_take_photo).setOnClickListener(this);
		if (savedInstanceState == null) {
			takePhoto();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_take_photo:
			takePhoto();
			break;
		}
	}

	/**
	 * The camera app writes the photo into a new file, as ClippedImagePicker has it do.
	 */
	private void takePhoto() {
		mImage = FileUtils.createImageFile();
		try {
			if (!mImage.exists()) {
				if (!mImage.createNewFile()) {
					return;
				}
			}
		} catch (Exception e) {
			return;
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImage));
		startActivityForResult(intent, CAPTURE_EVENT_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAPTURE_EVENT_TAKE_PHOTO || mImage == null) {
			return;
		}
		String code = null;
		if (resultCode == Activity.RESULT_OK) {
			code = decode(mImage);
		}
		mImage.delete();
		mImage = null;
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (code == null) {
			captureResult.setText("未识别到二维码，请重新拍照");
		} else if (code.startsWith(USER_CODE_HEAD)) {
			captureResult.setText(code);
			new UserInfoPrensenter(context).addFriendByZixing(code.substring(USER_CODE_HEAD.length()));
		} else {
			captureResult.setText(code);
		}
	}

	/**
	 * The text of the QR code in the picture, or null when there is none.
	 */
	private String decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > DECODE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));

		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			return new QRCodeReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			// no QR code found, or it could not be read
			return null;
		}
	}
}
