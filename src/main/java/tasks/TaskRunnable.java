/*
 * Runs a Callable and settles the task with its return value or its failure.
 */
package tasks;

import java.util.concurrent.Callable;

final class TaskRunnable implements Runnable {

  final CompletableTask task;
  final Callable callable;

  TaskRunnable(CompletableTask task, Callable callable) {
    this.task = task;
    this.callable = callable;
  }

  @Override
  public final void run() {
    try {
      this.task.setResult(this.callable.call());
    } catch (Exception e) {
      this.task.setException(e);
    } catch (Throwable t) {
      // Errors and other throwables that are not Exceptions are wrapped in a RuntimeException,
      // because setException takes an Exception.
      this.task.setException(new RuntimeException(t));
    }
  }
}
