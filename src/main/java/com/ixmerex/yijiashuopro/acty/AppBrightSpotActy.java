/*
 * Shows four fixed highlight images as a swipeable guide with oval page indicators, leaving paging
 * and indicator drawing to GuideController.
 */
package com.ixmerex.yijiashuopro.acty;

import android.os.Bundle;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.guidepager.GuideController;

/**
 * 亮点图的加载
 */
public class AppBrightSpotActy extends BaseActivity {
    private int[] gudieImgIds = new int[] {
            R.mipmap.yjs_acty_bright_sport01,
            R.mipmap.yjs_acty_bright_sport02,
            R.mipmap.yjs_acty_bright_sport03,
            R.mipmap.yjs_acty_bright_sport04
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yjs_acty_bright_sport);
        setPageTitle("1家说亮点");
        setPageTitleReturnListener(null);
        initViewPager();
    }

    /**
     * The indicator size is set before init: 7 dp by 7 dp converted to pixels, so the oval dots
     * come out round.
     */
    private void initViewPager() {
        GuideController controller = new GuideController(this);
        controller.setmIndicatorWidth(convertDP2PX(7));
        controller.setmIndicatorHeight(convertDP2PX(7));
        controller.setmShapeType(GuideController.ShapeType.OVAL);
        controller.init(gudieImgIds);
    }
}
