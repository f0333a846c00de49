// Stand-in for the EaseMob UI kit's EaseUI: holds the provider that gives a chat user's
// profile (nick) to the UI kit's screens.
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	private static final EaseUI instance = new EaseUI();

	private EaseUserProfileProvider userProvider;

	private EaseUI() {
	}

	public static EaseUI getInstance() {
		return instance;
	}

	/** Nothing to set up: the stand-in chat store lives in memory. */
	public void init(Context context) {
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}
}
