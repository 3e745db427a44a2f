/*
 * Calls View.postOnAnimation, an API 16 method, to run a Runnable on the next animation frame.
 */
package com.ixtezo.huntingjob_b.widget.phoneview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(final View pView, final Runnable pR) {
		pView.postOnAnimation(pR);
	}

}
