/*
 * Passes the task's exception to the holder's failure listener while holding the holder's lock.
 * checkNotNull throws if the task has no exception, so this must run only on a failed task.
 */
package tasks;

import com.google.android.gms.common.internal.Preconditions;

final class FailureListenerRunnable implements Runnable {

  final FailureListenerHolder holder;
  final Task task;

  FailureListenerRunnable(FailureListenerHolder holder, Task task) {
    this.holder = holder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (FailureListenerHolder.getLock(this.holder)) {
      if (FailureListenerHolder.getListener(this.holder) != null) {
        FailureListenerHolder.getListener(this.holder).onFailure(Preconditions.checkNotNull(this.task.getException()));
      }
    }
  }
}
