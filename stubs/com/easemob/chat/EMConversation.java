// Stand-in for the EaseMob chat SDK's EMConversation: the messages exchanged with one peer,
// kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The peer's chat user name. */
	public String getUserName() {
		return userName;
	}

	/** The newest message, or null when the conversation has none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** All messages, oldest first; the list grows as messages are sent. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}
}
