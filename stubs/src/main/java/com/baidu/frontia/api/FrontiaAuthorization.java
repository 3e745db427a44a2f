// Stand-in for com.baidu.frontia.api.FrontiaAuthorization of the Baidu Frontia SDK: only the
// platform names the share calls use.
package com.baidu.frontia.api;

public class FrontiaAuthorization {

	public enum MediaType {
		WEIXIN, QQFRIEND, QZONE, WEIXIN_FRIEND, WEIXIN_TIMELINE, SMS
	}
}
