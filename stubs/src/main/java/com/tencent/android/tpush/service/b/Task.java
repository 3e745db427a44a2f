// Stand-in for the XG push service's internal task type (com.tencent.android.tpush.service.b),
// only as far as the first commit's TaskRunnable reads it.
package com.tencent.android.tpush.service.b;

class Task {
	Request request;
	Object first;
	Object second;
}
