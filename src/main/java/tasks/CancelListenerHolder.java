/*
 * Registered on a task as a completion handler. When the task ends canceled, it hands itself to a
 * CancelListenerRunnable on the stored executor, and that runnable can reach the listener and lock
 * through the static accessors.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Keeps a cancel listener with its executor until the task ends.
 */
final class CancelListenerHolder implements TaskCompleteHandler {

  private final Object lock = new Object();
  private final Executor executor;
  private final OnCanceledListener listener;

  CancelListenerHolder(Executor executor, OnCanceledListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(CancelListenerHolder holder) {
    return holder.lock;
  }

  static OnCanceledListener getListener(CancelListenerHolder holder) {
    return holder.listener;
  }

  @Override
  public final void onComplete(Task task) {
    // Success and failure outcomes start nothing.
    if (task.isCanceled()) {
      this.executor.execute(new CancelListenerRunnable(this));
    }
  }
}
