/*
 * Runs a continuation that returns a further Task, then forwards that Task's outcome to the
 * listener's CompletableTask. An exception thrown by the continuation fails the chained task at
 * once, and a null return fails it with a NullPointerException.
 */
package tasks;

final class ChainedCompletionRunnable implements Runnable {

  final ChainedTaskListener listener;
  final Task task;

  ChainedCompletionRunnable(ChainedTaskListener listener, Task task) {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public final void run() {
    Task resultTask;
    try {
      resultTask = (Task) ChainedTaskListener.getContinuation(this.listener).then(this.task);
    } catch (RuntimeExecutionException e) {
      // A RuntimeExecutionException that wraps an Exception is unwrapped, so the chained task
      // fails with the underlying cause.
      if (e.getCause() instanceof Exception) {
        ChainedTaskListener.getCompletableTask(this.listener).setException((Exception) e.getCause());
      } else {
        ChainedTaskListener.getCompletableTask(this.listener).setException(e);
      }
      return;
    } catch (Exception e2) {
      ChainedTaskListener.getCompletableTask(this.listener).setException(e2);
      return;
    }
    if (resultTask == null) {
      this.listener.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }
    // Registering the listener for success, failure and cancel on the main thread copies whichever
    // outcome the returned task reaches onto the chained task.
    resultTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this.listener);
    resultTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, this.listener);
    resultTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, this.listener);
  }
}
