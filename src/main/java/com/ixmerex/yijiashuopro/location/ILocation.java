/*
 * Declares the callback through which LocationPrensenter hands a loaded city list back to its
 * caller.
 */
package com.ixmerex.yijiashuopro.location;

import com.ixmerex.yijiashuopro.model.CityModell;

import java.util.ArrayList;

public interface ILocation {
	void refreshCityList(ArrayList<CityModell> list);
}
