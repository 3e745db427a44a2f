// Stand-in for the XG push service's internal helper (com.tencent.android.tpush.service.b): the two
// accessors that the app's TaskRunnable and RequestRunnable call. Nothing constructs
// those runnables, and this stand-in has no push service to hand the values to, so both do nothing.
package com.tencent.android.tpush.service.b;

class ServiceHelper {

	static void access$2900(Request request, Object first, Object second) {
	}

	static void access$3000(Object first, Task task, Object third) {
	}
}
