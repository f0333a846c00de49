// Stand-in for the Umeng share SDK's UMSocialService: there is no WeChat on this machine, so
// openShare hands the content set for the chosen platform straight to that platform: it is kept
// as the platform's last shared content (getLastShared) and the registered listeners get
// onStart and then onComplete with eCode 200. The chosen platform is the one named by the
// system property umeng.share.platform (WEIXIN or WEIXIN_CIRCLE) when set, else the first one
// set by getConfig().setPlatforms.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	public static final String PLATFORM_PROPERTY = "umeng.share.platform";
	/** The eCode of a share that went through. */
	public static final int SHARE_SUCCESS = 200;

	private static final Map<SHARE_MEDIA, BaseShareContent> lastShared =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private final List<SocializeListeners.SnsPostListener> listeners =
			new ArrayList<SocializeListeners.SnsPostListener>();

	UMSocialService(SocializeEntity entity) {
		this.entity = entity;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Sets the content for the platform it is made for (see BaseShareContent.getTargetPlatform). */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	/**
	 * The activity and forceLogin arguments are ignored here, whereas the Umeng SDK opens its
	 * share panel on the given activity.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		SHARE_MEDIA platform = choosePlatform();
		List<SocializeListeners.SnsPostListener> targets =
				new ArrayList<SocializeListeners.SnsPostListener>(listeners);
		for (SocializeListeners.SnsPostListener listener : targets) {
			listener.onStart();
		}
		synchronized (lastShared) {
			lastShared.put(platform, contents.get(platform));
		}
		for (SocializeListeners.SnsPostListener listener : targets) {
			listener.onComplete(platform, SHARE_SUCCESS, entity);
		}
	}

	/** The content last shared to the platform, or null when nothing was. */
	public static BaseShareContent getLastShared(SHARE_MEDIA platform) {
		synchronized (lastShared) {
			return lastShared.get(platform);
		}
	}

	private SHARE_MEDIA choosePlatform() {
		String chosen = System.getProperty(PLATFORM_PROPERTY);
		if (chosen != null && chosen.trim().length() > 0) {
			return SHARE_MEDIA.valueOf(chosen.trim().toUpperCase());
		}
		SHARE_MEDIA[] platforms = config.getPlatforms();
		return platforms.length > 0 ? platforms[0] : SHARE_MEDIA.values()[0];
	}
}
