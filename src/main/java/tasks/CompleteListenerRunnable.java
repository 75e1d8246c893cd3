/*
 * Calls the holder's completion listener with the finished task while holding the holder's lock,
 * and only while the listener is still set.
 */
package tasks;

final class CompleteListenerRunnable implements Runnable {

  final CompleteListenerHolder holder;
  final Task task;

  CompleteListenerRunnable(CompleteListenerHolder holder, Task task) {
    this.holder = holder;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (CompleteListenerHolder.getLock(this.holder)) {
      if (CompleteListenerHolder.getListener(this.holder) != null) {
        CompleteListenerHolder.getListener(this.holder).onComplete(this.task);
      }
    }
  }
}
