/*
 * Factory methods for tasks. callAsync runs a Callable on the given executor through TaskRunnable
 * and returns at once. forResult and forException return tasks that are already settled.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

public abstract class Tasks {

  public static Task callAsync(Executor executor, Callable callable) {
    // A null executor or callable fails here, before any task is created.
    Preconditions.checkNotNull(executor, "Executor must not be null");
    Preconditions.checkNotNull(callable, "Callback must not be null");
    CompletableTask task = new CompletableTask();
    executor.execute(new TaskRunnable(task, callable));
    return task;
  }

  public static Task forException(Exception e) {
    CompletableTask task = new CompletableTask();
    task.setException(e);
    return task;
  }

  public static Task forResult(Object result) {
    CompletableTask task = new CompletableTask();
    task.setResult(result);
    return task;
  }
}
