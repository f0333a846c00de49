// Stand-in for the Baidu location SDK's LocationClientOption: a plain holder of the options a
// caller sets on a LocationClient (LocationClient.setLocOption).
package com.baidu.location;

public class LocationClientOption {

	// As in the SDK, a fix carries the address (city, city code) only when it was asked for.
	boolean needAddress;
	/**
	 * This is stored but never read: unlike the SDK, turning GPS on changes no location here.
	 */
	private boolean openGps;
	private String coorType;
	private int scanSpan;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate system, e.g. "bd09ll"; the stand-in hands back the set coordinates as they are. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; the stand-in makes one fix per start() or requestLocation(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
