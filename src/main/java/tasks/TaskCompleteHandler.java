package tasks;

/**
 * Called with the task once it ends, however it ends.
 */
public interface TaskCompleteHandler {

  void onComplete(Task task);
}
