// Stand-in for com.easemob.EMConnectionListener of the Easemob chat SDK.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
