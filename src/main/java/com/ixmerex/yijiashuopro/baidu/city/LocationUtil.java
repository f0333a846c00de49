package com.ixmerex.yijiashuopro.baidu.city;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位参数
 */
public class LocationUtil {

	/**
	 * Sets the options before start(): GPS on, Baidu coordinates, and the address, so that a fix
	 * carries the city and its code. No scan span: one fix per start() or requestLocation().
	 */
	public static void InitLocation(LocationClient mLocationClient) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

}
