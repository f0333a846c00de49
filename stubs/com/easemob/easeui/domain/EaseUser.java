// Stand-in for the EaseMob UI kit's EaseUser: a chat user name with the nick shown for it.
package com.easemob.easeui.domain;

public class EaseUser {

	private final String username;
	private String nick;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}
}
