/*
 * Caches child views per row view: a SparseArray stored as the row's tag maps each view id to its
 * view, so findViewById runs only once per id.
 */
package com.talterel.android.util;

import android.util.SparseArray;
import android.view.View;

public class AdapterUtils {
	
	public static <T extends View> T getHolerItem(View convertView, int id) {
		// The tag must be unset or already this SparseArray; any other tag object makes this cast
		// fail.
		@SuppressWarnings("unchecked")
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if(holder == null){
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View view = holder.get(id);
		if(view == null){
			view = convertView.findViewById(id);
			holder.put(id, view);
		}
		return (T) view;
	}
}
