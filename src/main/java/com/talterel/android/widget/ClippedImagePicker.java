/*
 * Headless fragment that lets the user take a photo or pick one from the gallery, crops it to 80 ×
 * 80 and hands the bitmap to a listener. startAttach adds it, onAttach shows a bottom dialog with
 * camera, album and cancel choices, and onActivityResult chains the capture or pick into a crop
 * request. The fragment removes itself on cancel, on failure and after the crop, and the camera's
 * target file path survives recreation through the saved state.
 */
package com.talterel.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.talterel.android.util.FileUtils;
import com.ixmerex.yijiashuopro.R;

import java.io.File;

public class ClippedImagePicker extends Fragment{
	/**
	 * Width and height, in pixels, requested from the crop activity.
	 */
	private static final int IMAGE_SIZE = 80;


	/**
	 * Request codes that tell onActivityResult which step has returned.
	 */
	private static final int AVATAR_EVENT_TAKE_PHOTO = 0x7D01;
	private static final int AVATAR_EVENT_FROM_ALBUMS = 0x7D02;
	private static final int AVATAR_EVENT_CLIP_PHOTO = 0x7D03;


	public static final String TAG = ClippedImagePicker.class.getName();

	public static Intent getImageClipIntent(Uri data, int x, int y) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(data, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("outputX", x);
		intent.putExtra("outputY", y);
		// Asks the crop activity to return the cropped image as a Bitmap in the "data" extra,
		// which onActivityResult reads.
		intent.putExtra("return-data", true);

		return intent;
	}

	public interface OnImageObtainedListener {
		public void onImageCliped(Bitmap targetBitmap);
	}

	private OnImageObtainedListener mObtainListener;
	private File mImage;

	private static final String STATE_IMAGE_PATH = "clipped_image_picker_image_path";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file path, so a result that arrives after recreation can still be
		// cropped.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString(STATE_IMAGE_PATH);
			if (path != null) {
				mImage = new File(path);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mImage != null) {
			outState.putString(STATE_IMAGE_PATH, mImage.getAbsolutePath());
		}
	}

	public void startAttach(FragmentManager fragmentManager) {
		fragmentManager.beginTransaction().add(this, TAG).commit();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		startGetAvatar();
	}


	private void startGetAvatar() {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.take_photo) {
					// The camera writes into this file, and if it can't be created the click does
					// nothing more.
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
					startActivityForResult(intent, AVATAR_EVENT_TAKE_PHOTO);

				} else if (v.getId() == R.id.album_photo) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					startActivityForResult(intent, AVATAR_EVENT_FROM_ALBUMS);

				} else {
					// The cancel id lands here, and removing the fragment ends the flow.
					getFragmentManager().beginTransaction().remove(ClippedImagePicker.this).commit();
				}
			}

		};

		// Each click also dismisses the dialog, because BottomDialogBuilder.onClick does so after
		// running the listener.
		new BottomDialogBuilder(getActivity()).setLayoutId(R.layout.yjs_fg_bottom_dialog)
		.setOnClickListener(R.id.take_photo, click)
		.setOnClickListener(R.id.album_photo, click)
		.setOnClickListener(R.id.cancle_photo, click).show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled or failed step deletes any camera file and removes the fragment.
		if (resultCode != Activity.RESULT_OK) {
			if (mImage != null) {
				mImage.delete();
				mImage = null;
			}
			getFragmentManager().beginTransaction().remove(this).commit();
			return;
		}

		switch (requestCode) {
		case AVATAR_EVENT_TAKE_PHOTO:
			// Crops the file the camera wrote into, so mImage must still be set at this point.
			startActivityForResult(getImageClipIntent(Uri.fromFile(mImage), IMAGE_SIZE,
					IMAGE_SIZE), AVATAR_EVENT_CLIP_PHOTO);
			break;

		case AVATAR_EVENT_FROM_ALBUMS:
			startActivityForResult(getImageClipIntent(data.getData(), IMAGE_SIZE,
					IMAGE_SIZE), AVATAR_EVENT_CLIP_PHOTO);
			break;

		case AVATAR_EVENT_CLIP_PHOTO:
			try {
				// Any failure, such as missing data, is swallowed and the listener is not called,
				// but the fragment is removed either way.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null && mObtainListener != null) {
					mObtainListener.onImageCliped(bitmap);
				}
			} catch (Exception ex) {
			}
			getFragmentManager().beginTransaction().remove(this).commit();
			return;

		default:
			break;
		}

	}


	public void setListener(OnImageObtainedListener l) {
		mObtainListener = l;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(ClippedImagePicker.class.getName(), "Has been destroy!");
	}


}
