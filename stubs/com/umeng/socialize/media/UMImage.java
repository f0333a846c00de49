// Stand-in for the Umeng share SDK's UMImage: the image of a share, given as a bitmap or as a
// drawable resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {

	private final Context context;
	private final Bitmap bitmap;
	private final int resId;

	public UMImage(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
		this.resId = 0;
	}

	public UMImage(Context context, int resId) {
		this.context = context;
		this.bitmap = null;
		this.resId = resId;
	}

	/** The image as a bitmap (a resource image is decoded). */
	public Bitmap getBitmap() {
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
