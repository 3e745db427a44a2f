// Stand-in for the XG push service's internal request type (com.tencent.android.tpush.service.b):
// only the two fields that the app's RequestRunnable reads.
package com.tencent.android.tpush.service.b;

class Request {
	Object first;
	Task task;
}
