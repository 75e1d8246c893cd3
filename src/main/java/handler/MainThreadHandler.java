package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the given Looper, used to post work to the main thread.
 */
public final class MainThreadHandler extends Handler {

  /**
   * Messages run on the given looper, which is the main thread only when Looper.getMainLooper() is
   * passed.
   */
  public MainThreadHandler(Looper looper) {
    super(looper);
  }
}
