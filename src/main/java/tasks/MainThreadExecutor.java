/*
 * Executor that posts each command to a Handler on the main looper, so commands run later, one at
 * a time, on the main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import handler.MainThreadHandler;

final class MainThreadExecutor implements Executor {

  private final Handler handler = new MainThreadHandler(Looper.getMainLooper());

  public MainThreadExecutor() {
  }

  @Override
  public final void execute(Runnable command) {
    this.handler.post(command);
  }
}
