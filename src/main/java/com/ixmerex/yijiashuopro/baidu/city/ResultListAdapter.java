package com.ixmerex.yijiashuopro.baidu.city;

import android.content.Context;

import com.ixmerex.yijiashuopro.model.CityModell;

import java.util.List;

/**
 * 搜索后的城市列表: the same city rows as the hot cities.
 */
public class ResultListAdapter extends HotCityAdapter {

	public ResultListAdapter(Context context, List<CityModell> results) {
		super(context, results);
	}
}
