/*
 * When run, passes the wrapped task's request, first and second fields to a static ServiceHelper
 * method.
 */
package com.tencent.android.tpush.service.b;

class TaskRunnable
  implements Runnable
{
  final Task task;

  TaskRunnable(Task task)
  {
    this.task = task;
  }

  public void run()
  {
    ServiceHelper.access$2900(this.task.request, this.task.first, this.task.second);
  }
}
