/*
 * Process-wide startup code. onCreate stores the instance in a static field, then initializes the
 * chat, map and Frontia SDKs with the application context. logout signs the user out of chat.
 */
package com.ixtezo.huntingjob_b;

import android.app.Application;

import com.baidu.frontia.Frontia;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 应用入口：初始化聊天、地图、分享
 */
public class HuntingjobApplication extends Application {

	private static final String FRONTIA_API_KEY = "YOUR_FRONTIA_API_KEY";

	private static HuntingjobApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		EMChat.getInstance().init(this);
		SDKInitializer.initialize(this);
		Frontia.init(this, FRONTIA_API_KEY);
	}

	/**
	 * Returns null until the application's onCreate has run.
	 */
	public static HuntingjobApplication getInstance() {
		return instance;
	}

	/**
	 * 退出聊天账号
	 */
	public void logout() {
		EMChatManager.getInstance().logout();
	}
}
