package tasks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A caller's use of the package: work off the main thread, then a continuation on it.
 * Run with: mvn -q test -Dtest=TasksExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class TasksExample {

  @Test
  public void countWordsThenFormat() throws Exception {
    ExecutorService background = Executors.newSingleThreadExecutor();
    // Counts the words in the background; the continuation formats the count on the main thread.
    Task words = Tasks.callAsync(background, () -> "sit stay come leave spin".split(" ").length);
    // The continuation is posted to the main looper, so it runs only when the looper is idled.
    Task line = words.continueWith(TaskExecutors.MAIN_THREAD, task -> "Commands: " + task.getResult());
    line.addOnSuccessListener(TaskExecutors.MAIN_THREAD, result -> System.out.println(result));

    // Wait for the count first, so the continuation has been posted before the looper is idled.
    background.shutdown();
    background.awaitTermination(5, TimeUnit.SECONDS);
    // Robolectric's main looper is paused: run what was posted to it.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
