/*
 * Connects a finished task to a continuation. onComplete posts a ContinuationRunnable to the
 * executor, which runs the continuation and settles completableTask. The static getters give that
 * runnable access to the private fields.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationListener implements TaskCompleteHandler {

  private final Executor executor;
  private final Continuation continuation;
  private final CompletableTask completableTask;

  public ContinuationListener(Executor executor, Continuation continuation, CompletableTask completableTask) {
    this.executor = executor;
    this.continuation = continuation;
    this.completableTask = completableTask;
  }

  static Continuation getContinuation(ContinuationListener listener) {
    return listener.continuation;
  }

  static CompletableTask getCompletableTask(ContinuationListener listener) {
    return listener.completableTask;
  }

  @Override
  public final void onComplete(Task task) {
    ContinuationRunnable runnable = new ContinuationRunnable(this, task);
    this.executor.execute(runnable);
  }
}
