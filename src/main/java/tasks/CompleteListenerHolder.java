/*
 * Wraps a complete listener so that every outcome (success, failure or cancel) posts a
 * CompleteListenerRunnable with the ended task to the stored executor. That runnable can reach the
 * listener and lock through the static accessors.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Keeps a complete listener with its executor until the task ends.
 */
final class CompleteListenerHolder implements TaskCompleteHandler {

  private final Object lock = new Object();
  private final Executor executor;
  private final TaskCompleteHandler listener;

  CompleteListenerHolder(Executor executor, TaskCompleteHandler listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(CompleteListenerHolder holder) {
    return holder.lock;
  }

  static TaskCompleteHandler getListener(CompleteListenerHolder holder) {
    return holder.listener;
  }

  @Override
  public final void onComplete(Task task) {
    this.executor.execute(new CompleteListenerRunnable(this, task));
  }
}
