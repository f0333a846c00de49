package com.ixmerex.yijiashuopro.guidepager;

import android.content.Context;

import com.ixmerex.yijiashuopro.R;

/**
 * SpecialGuideController whose indicators may take another shape.
 */
public class GuideController extends SpecialGuideController {

	public enum ShapeType {
		OVAL
	}

	// null keeps the indicators of SpecialGuideController
	private ShapeType mShapeType;

	public GuideController(Context context) {
		super(context);
	}

	public void setmShapeType(ShapeType mShapeType) {
		this.mShapeType = mShapeType;
	}

	@Override
	protected void setConfigure() {
		super.setConfigure();
		if (mShapeType == ShapeType.OVAL) {
			mIndicatorBgResForSelected = R.drawable.shape_indicator_selected_oval;
			mIndicatorBgResForUnselected = R.drawable.shape_indicator_unselected_oval;
		}
	}
}
