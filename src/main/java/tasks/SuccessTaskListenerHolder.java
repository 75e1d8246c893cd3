package tasks;

import java.util.concurrent.Executor;

/**
 * Keeps a success listener with its executor until the task ends.
 */
final class SuccessTaskListenerHolder implements TaskCompleteHandler {

  private final Object lock = new Object();
  private final Executor executor;
  private final OnSuccessListener listener;

  SuccessTaskListenerHolder(Executor executor, OnSuccessListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(SuccessTaskListenerHolder holder) {
    return holder.lock;
  }

  static OnSuccessListener getListener(SuccessTaskListenerHolder holder) {
    return holder.listener;
  }

  @Override
  public final void onComplete(Task task) {
    // Only a task ended with neither cancel nor exception has a result.
    if (!task.isCanceled() && task.getException() == null) {
      this.executor.execute(new SuccessTaskRunnable(this, task));
    }
  }
}
