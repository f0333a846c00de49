package com.ixmerex.yijiashuopro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterel.android.cache.ImageCache;
import com.ixmerex.yijiashuopro.R;

import java.util.List;

/**
 * 首页广告图：每页一张网络图片
 */
public class BlockBannerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrls;

	public BlockBannerAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageCache.displayImage(imageUrls.get(position), image, R.mipmap.yjs_attention_build_cover);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
