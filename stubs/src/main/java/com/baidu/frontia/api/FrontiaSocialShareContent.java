// Stand-in for com.baidu.frontia.api.FrontiaSocialShareContent of the Baidu Frontia SDK: what is
// shared. No platform is reached here, so nothing reads it back.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

	public void setTitle(String title) {
	}

	public void setContent(String content) {
	}

	public void setLinkUrl(String linkUrl) {
	}

	public void setImageUri(Uri imageUri) {
	}
}
