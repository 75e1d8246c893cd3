package tasks;

/**
 * Work run on a finished task; its return value (or Task, for continueWithTask) feeds the derived task.
 */
public interface Continuation {

  Object then(Task task) throws Exception;
}
