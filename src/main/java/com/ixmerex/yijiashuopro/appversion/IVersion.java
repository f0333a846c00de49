/*
 * Callback through which a looked-up version result reaches its caller.
 */
package com.ixmerex.yijiashuopro.appversion;

import com.ixmerex.yijiashuopro.model.VersionModel;

public interface IVersion {

	public void versionInfo(VersionModel versionResponse);
}
