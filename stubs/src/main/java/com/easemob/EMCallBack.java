// Stand-in for com.easemob.EMCallBack of the Easemob chat SDK: the outcome of an asynchronous call.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
