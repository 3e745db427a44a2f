/*
 * Receives the Weixin share callback by delegating to the Frontia share activity.
 */
package com.ixtezo.huntingjob_b;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {
	/** weixin回调*/
	@Override  
	protected boolean handleIntent() {
		return super.handleIntent();
	}  
}
