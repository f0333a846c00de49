// Stand-in for the EaseMob chat SDK's EMMessage: a text message with string attributes, kept in
// memory by EMChatManager.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	/** SEND for a message this user sent, RECEIVE for one from the peer. */
	public Direct direct;

	final String to;
	private final String text;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Direct direct, String to, String text) {
		this.direct = direct;
		this.to = to;
		this.text = text;
	}

	/** A text message to send to the user toUser (see EMChatManager.sendMessage). */
	public static EMMessage createTxtSendMessage(String text, String toUser) {
		return new EMMessage(Direct.SEND, toUser, text);
	}

	public String getText() {
		return text;
	}

	/**
	 * Only string attributes are kept here, whereas the SDK's EMMessage also takes int and boolean
	 * ones.
	 */
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** The attribute's value; throws when the message has no such attribute, as the SDK does. */
	public String getStringAttribute(String key) throws EaseMobException {
		if (!attributes.containsKey(key)) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return attributes.get(key);
	}
}
