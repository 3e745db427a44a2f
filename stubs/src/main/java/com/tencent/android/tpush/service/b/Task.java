// Stand-in for the XG push service's internal task type (com.tencent.android.tpush.service.b):
// only the three fields that the app's TaskRunnable reads.
package com.tencent.android.tpush.service.b;

class Task {
	Request request;
	Object first;
	Object second;
}
