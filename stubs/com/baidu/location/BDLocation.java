// Stand-in for the Baidu location SDK's BDLocation: one location fix, as made by the stand-in
// LocationClient from the location the user set (see LocationClient).
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final String cityCode;
	private final double longitude;
	private final double latitude;

	BDLocation(String city, String cityCode, double longitude, double latitude) {
		this.city = city;
		this.cityCode = cityCode;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/** The city name, e.g. "深圳市"; null when the fix has no address. */
	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
