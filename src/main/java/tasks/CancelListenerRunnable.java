/*
 * Runs the holder's cancel listener while holding the holder's lock, and does nothing if the
 * listener has been cleared to null.
 */
package tasks;

final class CancelListenerRunnable implements Runnable {

  final CancelListenerHolder holder;

  CancelListenerRunnable(CancelListenerHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    synchronized (CancelListenerHolder.getLock(this.holder)) {
      if (CancelListenerHolder.getListener(this.holder) != null) {
        CancelListenerHolder.getListener(this.holder).onCanceled();
      }
    }
  }
}
