package com.talterel.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker of strings: three rows are visible and the middle one is the selection.
 * When a scroll stops, the list snaps to the nearest row and the listener gets that row.
 * setSeletion may be called before setItems; it is applied when the items are laid out.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int OFFSET = 1; // blank rows above the first and below the last item
	private static final int DISPLAY_ITEM_COUNT = OFFSET * 2 + 1;
	private static final int NEW_CHECK_DURATION = 50;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int itemHeight;
	private int selectedIndex = OFFSET; // index into items, blank rows included
	private boolean scrollPending;
	private int initialY;
	private Runnable scrollerTask;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				int newY = getScrollY();
				if (initialY != newY) {
					initialY = newY;
					postDelayed(scrollerTask, NEW_CHECK_DURATION);
					return;
				}
				final int remainder = initialY % itemHeight;
				final int divided = initialY / itemHeight;
				if (remainder == 0) {
					selectedIndex = divided + OFFSET;
				} else if (remainder > itemHeight / 2) {
					selectedIndex = divided + OFFSET + 1;
				} else {
					selectedIndex = divided + OFFSET;
				}
				smoothScrollTo(0, (selectedIndex - OFFSET) * itemHeight);
				refreshItemView();
				onSeletedCallBack();
			}
		};
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < OFFSET; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < OFFSET; i++) {
			items.add("");
		}
		if (selectedIndex >= items.size() - OFFSET) {
			selectedIndex = OFFSET;
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		refreshItemView();
		scrollPending = true;
		requestLayout();
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_ITEM_COUNT, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollPending) {
			scrollPending = false;
			scrollTo(0, (selectedIndex - OFFSET) * itemHeight);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int position = t / itemHeight + OFFSET;
		if (t % itemHeight > itemHeight / 2) {
			position++;
		}
		refreshItemView(position);
	}

	private void refreshItemView() {
		refreshItemView(selectedIndex);
	}

	// The row at position is drawn dark, the others grey.
	private void refreshItemView(int position) {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, NEW_CHECK_DURATION);
		}
		return super.onTouchEvent(ev);
	}

	private void onSeletedCallBack() {
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex - OFFSET, items.get(selectedIndex));
		}
	}

	/**
	 * Selects the item at position (0 = first item), now or once the items are there.
	 */
	public void setSeletion(int position) {
		selectedIndex = position + OFFSET;
		refreshItemView();
		scrollPending = true;
		requestLayout();
	}

	/**
	 * The text of the selected item ("" while there are no items).
	 */
	public String getSeletedItem() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return "";
		}
		return items.get(selectedIndex);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}
}
