/*
 * Builds a swipeable guide screen inside the hosting Activity. One of the three init overloads
 * fills the page list, and set() then hands that list to the layout's ViewPager through
 * GuideViewPagerAdapter. It also adds one dot view per page to the indicator LinearLayout. The
 * page-change listener restyles every dot on each selection: the selected dot gets a wider size
 * and the selected background, and the others get the plain size and background. Sizes must be set
 * before init, because setConfigure reads them once while the dots are built.
 */
package com.ixmerex.yijiashuopro.guidepager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmerex.yijiashuopro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 初始化 引导导航页 主要做两件事: ① 初始化View Pager ② 初始化 指示器
 */
public class SpecialGuideController {

	/**
	 * Defaults that setConfigure applies when a size is still 0. The selected dot's width is also
	 * taken from INDICATOR_HEIGHT_FOR_OVAL + 5 = 30, converted from dp.
	 */
	private static final int INDICATOR_WIDTH_FOR_OVAL = 25;
	private static final int INDICATOR_HEIGHT_FOR_OVAL = 25;


	private ViewPager mViewPager;// 要展示的 页面
	private GuideViewPagerAdapter mPagerAdapter;

	private Context mContext;

	private int mIndicatorWidth;
	private int mIndicatorHeight;

	/**
	 * One dot per page in mViews order, so index i matches ViewPager position i. It stays null
	 * when the layout has no indicator group, and then onPageSelected does nothing.
	 */
	private View[] indicators;// 指示器列表，即小圆点列表
	private LinearLayout mIndicatorGroup;// 指示器父容器

	/**
	 * setConfigure always overwrites these with fixed drawables, so any value assigned before init
	 * is replaced.
	 */
	protected int mIndicatorBgResForSelected; // 指示器选中时的背景
	protected int mIndicatorBgResForUnselected;// 指示器非选中时的背景


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		/**
		 * 页面滚动过程中回调该方法 第一个参数： 当前处于 第几个页面 第二个参数： 当前 页面的 偏移量 百分比 第三个参数：
		 * 当前 页面的 偏移量像素大小
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// 页面选择事件，参数position即为当前选中的页面的index(下标从0开始)
		@Override
		public void onPageSelected(int position) {
			if (indicators != null) {
				for (int i = 0; i < indicators.length; i++) {
					if (i == position) {
						// 高亮 显示
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDP2PX(INDICATOR_HEIGHT_FOR_OVAL + 5),
                                mIndicatorHeight);
						layoutParams.setMargins(convertDP2PX(6), 0,
                                convertDP2PX(6), 0);
						indicators[i].setLayoutParams(layoutParams);
						indicators[i]
								.setBackgroundResource(mIndicatorBgResForSelected);
					} else {
						// Every other dot is reset to mIndicatorWidth by mIndicatorHeight with the
						// same 6 dp side margins, so the dot that was selected before shrinks
						// back.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIndicatorWidth,
								mIndicatorHeight);
						layoutParams.setMargins(convertDP2PX(6), 0,
                                convertDP2PX(6), 0);
						indicators[i].setLayoutParams(layoutParams);
						indicators[i].setBackgroundResource(mIndicatorBgResForUnselected);
					}
				}
			}
		}

		// 滑动状态变化
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private List<View> mViews;// 要展示的 页面列表

	/**
	 * The context must be the Activity whose content view holds the pager and indicator views,
	 * because setViewPager and setIndicators cast it to Activity.
	 */
	public SpecialGuideController(Context context) {
		mContext = context;
	}

	/**
	 * @param resIds
	 *            导航页的图片
	 * @param mView
	 *            追加在最后一页的界面
	 */
	public void init(int[] resIds, View mView) {
		// Each image id becomes an ImageView stretched with FIT_XY. The extra view is added last,
		// so it is the final page and also gets its own dot.
		mViews = new ArrayList<View>();
		for (int i = 0; i < resIds.length; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(resIds[i]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			mViews.add(iv);
		}
		mViews.add(mView);
		set();
	}


    /**
     * @param resIds
     *            导航页的图片
     */
    public void init(int[] resIds) {
        // Works like the two-argument init but with no trailing page. An empty array gives a pager
        // with no pages and no dots.
        mViews = new ArrayList<View>();
        for (int i = 0; i < resIds.length; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setImageResource(resIds[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mViews.add(iv);
        }
        set();
    }
	/**
	 * 
	 * @Description View页面列表由外部传递过来
	 * @param views
	 */
	public void init(List<View> views) {
		// Copies the caller's view references into a new list, so adding to or removing from the
		// passed list later does not change the pages the adapter holds.
		mViews = new ArrayList<View>();

		for (int i = 0; i < views.size(); i++) {
			mViews.add(views.get(i));
		}

		set();
	}
	private void set() {
		// Builds the pager first and then the dots. The dot count comes from mViews, which is the
		// same list the adapter shows.
		setViewPager();
		setIndicators(); 
	}

	private void setViewPager() {
		// Throws ClassCastException if mContext is not an Activity. If viewPager_lib is absent,
		// this returns null and setAdapter throws.
		mViewPager = (ViewPager) ((Activity) mContext).findViewById(R.id.viewPager_lib);
		mPagerAdapter = new GuideViewPagerAdapter(mViews);
		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.setOnPageChangeListener(pageChangeListener);
	}

	private void setIndicators() {
		// Sizes and drawables are resolved before any dot is built.
		setConfigure();

		mIndicatorGroup = (LinearLayout) ((Activity) mContext).findViewById(R.id.indicatorGroup_lib);
		if (mIndicatorGroup == null) {
			// 没有此view，灵活地跳过
		} else {
			indicators = new View[mViews.size()];
			for (int i = 0; i < indicators.length; i++) {
				indicators[i] = new View(mContext);
                LinearLayout.LayoutParams layoutParams = null;
				// ViewPager starts on item 0, so dot 0 begins with the selected drawable and the
				// wider size without waiting for onPageSelected.
				if (i == 0) {
					indicators[i].setBackgroundResource(mIndicatorBgResForSelected);
                    layoutParams = new LinearLayout.LayoutParams(convertDP2PX(INDICATOR_HEIGHT_FOR_OVAL + 5),
                            mIndicatorHeight);

				} else {
					indicators[i].setBackgroundResource(mIndicatorBgResForUnselected);
                    layoutParams = new LinearLayout.LayoutParams(mIndicatorWidth,
                            mIndicatorHeight);
				}
				layoutParams.setMargins(convertDP2PX(6), 0, convertDP2PX(6), 0);
				indicators[i].setLayoutParams(layoutParams);

				mIndicatorGroup.addView(indicators[i]);
			}
		}

	}

	protected void setConfigure() {
		// Zero means unset. For example, setmIndicatorWidth(40) before init gives 40-wide
		// unselected dots, while otherwise 25 is used. A setter called after init affects only
		// dots restyled by later page selections.
		mIndicatorWidth = (mIndicatorWidth == 0 ? INDICATOR_WIDTH_FOR_OVAL
				: mIndicatorWidth);
		mIndicatorHeight = (mIndicatorHeight == 0 ? INDICATOR_HEIGHT_FOR_OVAL
            : mIndicatorHeight);
		mIndicatorBgResForSelected = R.drawable.shape_indicator_selected_special_rect;
		mIndicatorBgResForUnselected = R.drawable.guide_indicator_unselected;
	}


	public void setmIndicatorWidth(int mIndicatorWidth) {
		this.mIndicatorWidth = mIndicatorWidth;
	}

	public void setmIndicatorHeight(int mIndicatorHeight) {
		this.mIndicatorHeight = mIndicatorHeight;
	}

    protected int convertDP2PX(int dp) {
        // Multiplies by the display density and truncates toward zero: 6 dp at density 1.5 gives 9
        // px, and 30 dp at 2.0 gives 60 px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
}
