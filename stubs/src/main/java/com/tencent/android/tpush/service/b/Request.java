// Stand-in for the XG push service's internal request type (com.tencent.android.tpush.service.b),
// only as far as the first commit's RequestRunnable reads it.
package com.tencent.android.tpush.service.b;

class Request {
	Object first;
	Task task;
}
