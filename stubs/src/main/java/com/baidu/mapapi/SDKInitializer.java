// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu Map SDK. The map stand-ins draw
// nothing, so they need no context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context ctx) {
	}
}
