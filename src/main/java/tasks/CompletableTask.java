/*
 * A one-shot task: setResult, setException or cancel records the first outcome under a lock, then
 * calls every handler registered so far after the lock is released. Each add method wraps the
 * caller's object in a holder that, depending on the outcome, runs it on the given executor. A
 * handler added after the end is called at once, on the adding thread. continueWith and
 * continueWithTask return a new CompletableTask that is handed to the listener registered here.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Task completed by its owner, once, with a result, an exception, or cancel.
 */
final class CompletableTask extends Task {

  private final Object lock = new Object();
  private final List<TaskCompleteHandler> handlers = new ArrayList<>();
  private boolean complete;
  private boolean canceled;
  private Object result;
  private Exception exception;

  void setResult(Object result) {
    complete(result, null, false);
  }

  void setException(Exception e) {
    // setResult(null) is a valid success. A null exception would instead look like success to the
    // holders, which check getException() != null.
    Preconditions.checkNotNull(e, "Exception must not be null");
    complete(null, e, false);
  }

  void cancel() {
    complete(null, null, true);
  }

  private void complete(Object result, Exception e, boolean canceled) {
    List<TaskCompleteHandler> waiting;
    synchronized (this.lock) {
      // Only the first outcome counts; later ones are ignored.
      if (this.complete) {
        return;
      }
      this.complete = true;
      this.result = result;
      this.exception = e;
      this.canceled = canceled;
      // Handlers are copied out and run after the lock is released, so a handler that calls back
      // into this task never runs while the lock is held. Clearing the list means each handler is
      // called once.
      waiting = new ArrayList<>(this.handlers);
      this.handlers.clear();
    }
    for (TaskCompleteHandler handler : waiting) {
      handler.onComplete(this);
    }
  }

  /**
   * The completeness check and the add share one lock. So a handler is either queued before
   * complete() copies the list, or it sees complete set and runs below; it is never missed and
   * never run twice.
   */
  private Task addHandler(TaskCompleteHandler handler) {
    synchronized (this.lock) {
      if (!this.complete) {
        this.handlers.add(handler);
        return this;
      }
    }
    // Already ended: the handler gets the outcome at once.
    handler.onComplete(this);
    return this;
  }

  @Override
  public Object getResult() {
    synchronized (this.lock) {
      // cancel() also sets complete, so canceled is tested first. After cancel the message is
      // "Task is canceled"; before any outcome it is "Task is not complete".
      if (!this.complete || this.canceled) {
        throw new IllegalStateException(this.canceled ? "Task is canceled" : "Task is not complete");
      }
      if (this.exception != null) {
        throw new RuntimeExecutionException(this.exception);
      }
      return this.result;
    }
  }

  @Override
  public Exception getException() {
    synchronized (this.lock) {
      // Returns null before completion, after a success and after a cancel, so only a failure
      // yields non-null.
      return this.exception;
    }
  }

  @Override
  public boolean isCanceled() {
    synchronized (this.lock) {
      return this.canceled;
    }
  }

  @Override
  public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
    return addHandler(new SuccessTaskListenerHolder(executor, listener));
  }

  @Override
  public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
    return addHandler(new FailureListenerHolder(executor, listener));
  }

  @Override
  public Task addOnCanceledListener(Executor executor, OnCanceledListener listener) {
    return addHandler(new CancelListenerHolder(executor, listener));
  }

  @Override
  public Task addOnCompleteListener(Executor executor, TaskCompleteHandler listener) {
    return addHandler(new CompleteListenerHolder(executor, listener));
  }

  @Override
  public Task continueWith(Executor executor, Continuation continuation) {
    CompletableTask task = new CompletableTask();
    // The listener itself moves the continuation to the executor.
    addHandler(new ContinuationListener(executor, continuation, task));
    return task;
  }

  @Override
  public Task continueWithTask(Executor executor, Continuation continuation) {
    CompletableTask task = new CompletableTask();
    // Built the same way as continueWith; the ChainedTaskListener receives the new task.
    addHandler(new ChainedTaskListener(executor, continuation, task));
    return task;
  }
}
