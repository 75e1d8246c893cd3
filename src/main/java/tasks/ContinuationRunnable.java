/*
 * Settles the listener's CompletableTask from a continuation run on the finished task. A cancelled
 * source task cancels it, a thrown exception fails it, and any returned value, including null,
 * becomes its result.
 */
package tasks;

final class ContinuationRunnable implements Runnable {

  final ContinuationListener listener;
  final Task task;

  ContinuationRunnable(ContinuationListener listener, Task task) {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public final void run() {
    if (this.task.isCanceled()) {
      ContinuationListener.getCompletableTask(this.listener).cancel();
      return;
    }
    Object result;
    try {
      result = ContinuationListener.getContinuation(this.listener).then(this.task);
    } catch (RuntimeExecutionException e) {
      // If the RuntimeExecutionException wraps an Exception, that cause is stored; otherwise the
      // wrapper itself is stored.
      if (e.getCause() instanceof Exception) {
        ContinuationListener.getCompletableTask(this.listener).setException((Exception) e.getCause());
      } else {
        ContinuationListener.getCompletableTask(this.listener).setException(e);
      }
      return;
    } catch (Exception e2) {
      ContinuationListener.getCompletableTask(this.listener).setException(e2);
      return;
    }
    ContinuationListener.getCompletableTask(this.listener).setResult(result);
  }
}
