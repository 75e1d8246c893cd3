/*
 * Links a source task to a CompletableTask through a continuation that itself returns a task.
 * onComplete passes the finished source task to a ChainedCompletionRunnable on the given executor.
 * That runnable then registers this same object on the returned task, and the three callbacks copy
 * its success, failure or cancellation into completableTask.
 */
package tasks;

import java.util.concurrent.Executor;

final class ChainedTaskListener implements OnSuccessListener, OnFailureListener, OnCanceledListener, TaskCompleteHandler {

  private final Executor executor;
  private final Continuation continuation;
  private final CompletableTask completableTask;

  public ChainedTaskListener(Executor executor, Continuation continuation, CompletableTask completableTask) {
    this.executor = executor;
    this.continuation = continuation;
    this.completableTask = completableTask;
  }

  static Continuation getContinuation(ChainedTaskListener listener) {
    return listener.continuation;
  }

  static CompletableTask getCompletableTask(ChainedTaskListener listener) {
    return listener.completableTask;
  }

  @Override
  public final void onCanceled() {
    this.completableTask.cancel();
  }

  @Override
  public final void onSuccess(Object result) {
    this.completableTask.setResult(result);
  }

  @Override
  public final void onFailure(Exception e) {
    this.completableTask.setException(e);
  }

  @Override
  public final void onComplete(Task task) {
    ChainedCompletionRunnable runnable = new ChainedCompletionRunnable(this, task);
    this.executor.execute(runnable);
  }
}
