package tasks;

import java.util.concurrent.Executor;

/**
 * The outcome of an asynchronous operation: a result, an exception, or cancel.
 */
public abstract class Task {

  public abstract Object getResult();

  public abstract Exception getException();

  public abstract boolean isCanceled();

  public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener listener);

  public abstract Task addOnFailureListener(Executor executor, OnFailureListener listener);

  public abstract Task addOnCanceledListener(Executor executor, OnCanceledListener listener);

  public abstract Task addOnCompleteListener(Executor executor, TaskCompleteHandler listener);

  /**
   * Returns a task completed with what the continuation returns for this task once it ends.
   */
  public abstract Task continueWith(Executor executor, Continuation continuation);

  /**
   * Returns a task that ends as the task the continuation returns for this task once it ends.
   */
  public abstract Task continueWithTask(Executor executor, Continuation continuation);
}
