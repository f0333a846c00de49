// Stand-in for the Umeng share SDK's SocializeListeners: the share listener told when a share
// starts and how it ended (eCode 200 = shared).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	private SocializeListeners() {
	}
}
