// Stand-in for the Umeng share SDK's UMServiceFactory: makes a share service.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeEntity;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(new SocializeEntity(descriptor));
	}
}
