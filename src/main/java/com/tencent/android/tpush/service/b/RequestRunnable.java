/*
 * When run, passes the wrapped request's first and task fields, plus a null third argument, to a
 * static ServiceHelper method.
 */
package com.tencent.android.tpush.service.b;

class RequestRunnable
  implements Runnable
{
  final Request request;

  RequestRunnable(Request request)
  {
    this.request = request;
  }

  public void run()
  {
    ServiceHelper.access$3000(this.request.first, this.request.task, null);
  }
}
