// Stand-in for the EaseMob chat SDK's EMChatManager: no chat server here, so login with any
// user name and password succeeds at once (unless the system property easemob.server.down is
// "true": then login answers onError(-1003, ...) as for an unreachable server), and
// conversations and their messages live in memory until logout.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

public class EMChatManager {

	public static final String SERVER_DOWN_PROPERTY = "easemob.server.down";
	/** The code login gives when the chat server can't be reached. */
	public static final int UNABLE_CONNECT_TO_SERVER = -1003;

	private static final EMChatManager instance = new EMChatManager();

	// By peer user name, least recently active first.
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Here login answers synchronously on the caller's thread, whereas the SDK's login runs
	 * asynchronously and calls back from its own thread.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (Boolean.getBoolean(SERVER_DOWN_PROPERTY)) {
			callback.onError(UNABLE_CONNECT_TO_SERVER, "unable to connect to the chat server");
			return;
		}
		callback.onSuccess();
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
	}

	/** Logs out; the conversations held in memory are dropped. */
	public void logout(EMCallBack callback) {
		conversations.clear();
		callback.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** The conversation with the user username, made empty when there is none yet. */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Sends the message: it joins the conversation with its receiver. */
	public void sendMessage(EMMessage message) {
		EMConversation conversation = getConversation(message.to);
		conversation.addMessage(message);
		// Move it to the end, the most recently active place.
		conversations.remove(message.to);
		conversations.put(message.to, conversation);
	}

	/** All conversations, least recently active first. */
	public List<EMConversation> getAllConversations() {
		return new ArrayList<EMConversation>(conversations.values());
	}
}
