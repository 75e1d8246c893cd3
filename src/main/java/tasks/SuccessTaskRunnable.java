package tasks;

/**
 * Delivers the task's result to a success listener.
 */
final class SuccessTaskRunnable implements Runnable {

  final SuccessTaskListenerHolder holder;
  final Task task;

  SuccessTaskRunnable(SuccessTaskListenerHolder holder, Task task) {
    this.holder = holder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (SuccessTaskListenerHolder.getLock(this.holder)) {
      if (SuccessTaskListenerHolder.getListener(this.holder) != null) {
        // getResult is only safe here because this runs for successful tasks.
        SuccessTaskListenerHolder.getListener(this.holder).onSuccess(this.task.getResult());
      }
    }
  }
}
