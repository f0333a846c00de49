// Stand-in for the EaseMob chat SDK's EMConnectionListener: told when the chat connection is
// made or lost.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
