package tasks;

/**
 * Thrown by getResult on a failed task; the task's exception is the cause.
 */
public final class RuntimeExecutionException extends RuntimeException {

  public RuntimeExecutionException(Throwable cause) {
    super(cause);
  }
}
