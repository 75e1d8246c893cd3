package tasks;

import java.util.concurrent.Executor;

/**
 * Executors for task listeners and continuations.
 */
public final class TaskExecutors {

  /**
   * Posts each command to the main looper, never running it inline.
   */
  public static final Executor MAIN_THREAD = new MainThreadExecutor();

  private TaskExecutors() {
  }
}
