/*
 * Registered on a task as a completion handler. It posts a FailureListenerRunnable with the task
 * to the stored executor only when the task ended with an exception; the runnable can reach the
 * listener through the static accessors.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Keeps a failure listener with its executor until the task ends.
 */
final class FailureListenerHolder implements TaskCompleteHandler {

  private final Object lock = new Object();
  private final Executor executor;
  private final OnFailureListener listener;

  FailureListenerHolder(Executor executor, OnFailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(FailureListenerHolder holder) {
    return holder.lock;
  }

  static OnFailureListener getListener(FailureListenerHolder holder) {
    return holder.listener;
  }

  @Override
  public final void onComplete(Task task) {
    // CompletableTask's cancel stores no exception, so a canceled task runs nothing here.
    if (task.getException() != null) {
      this.executor.execute(new FailureListenerRunnable(this, task));
    }
  }
}
