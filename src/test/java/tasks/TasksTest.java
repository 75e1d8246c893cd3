/*
 * Tests the tasks package under Robolectric, whose main looper is paused, so work posted to
 * TaskExecutors.MAIN_THREAD runs only when idleMain drains it. listen attaches success, failure
 * and complete listeners that append entries to events, and each test compares events with the
 * expected order. The tests cover results and failures from callAsync on a background executor,
 * how continueWith and continueWithTask pass results, failures, cancellation and a null task
 * along, and the rule that a task completes only once.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

  /**
   * JUnit builds a new instance per test, so this starts empty in each test, and its order is the
   * order in which listeners ran.
   */
  private final List<Object> events = new ArrayList<>();

  private static void idleMain() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Adds success, failure and complete listeners on the main thread, recording what they get where. */
  private Task listen(Task task) {
    Thread main = Looper.getMainLooper().getThread();
    // Each entry holds the kind, the value and whether the listener ran on the main looper's
    // thread; List.of rejects null elements, so a null result would make this listener throw.
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, r -> events.add(List.of("success", r, Thread.currentThread() == main)));
    task.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> events.add(List.of("failure", e, Thread.currentThread() == main)));
    task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, t -> events.add(List.of("complete", t, Thread.currentThread() == main)));
    return task;
  }

  // Job 16: callAsync on a background executor; the listeners get its value or failure on the main thread.
  @Test
  public void callAsyncValueAndFailureReachListenersOnMainThread() throws Exception {
    ExecutorService background = Executors.newSingleThreadExecutor();
    IOException failure = new IOException("no signal");
    Task ok = listen(Tasks.callAsync(background, () -> 42));
    // The executor has one thread and runs jobs in order, so waiting on this empty job ensures the
    // callAsync job has finished; events still being empty then shows the listeners were posted
    // rather than run inline.
    background.submit(() -> null).get(5, TimeUnit.SECONDS);
    assertTrue("posted, not run inline", events.isEmpty());
    idleMain();
    assertEquals(List.of(List.of("success", 42, true), List.of("complete", ok, true)), events);

    events.clear();
    Task failed = listen(Tasks.callAsync(background, () -> {
      throw failure;
    }));
    // Shutdown followed by awaitTermination waits for the failing job before the main looper is
    // drained.
    background.shutdown();
    background.awaitTermination(5, TimeUnit.SECONDS);
    idleMain();
    assertEquals(List.of(List.of("failure", failure, true), List.of("complete", failed, true)), events);
    try {
      failed.getResult();
      throw new AssertionError("getResult on a failed task");
    } catch (RuntimeExecutionException e) {
      // getResult on a failed task wraps the very exception the callable threw.
      assertSame(failure, e.getCause());
    }
  }

  // Job 17: continueWith and continueWithTask carry results, failures, cancel and null tasks over.
  @Test
  public void continuationsCarryResultFailureCancelAndNullTask() {
    IOException failure = new IOException("lost");
    CompletableTask canceled = new CompletableTask();
    canceled.cancel();

    // 21 from forResult, doubled by the continuation, gives 42.
    Task doubled = Tasks.forResult(21).continueWith(TaskExecutors.MAIN_THREAD, t -> (Integer) t.getResult() * 2);
    // getResult throws the wrapper here, yet the continued task holds the original IOException,
    // not RuntimeExecutionException.
    Task unwrapped = Tasks.forException(failure).continueWith(TaskExecutors.MAIN_THREAD, t -> t.getResult());
    Task carried = canceled.continueWith(TaskExecutors.MAIN_THREAD, t -> events.add("called"));
    Task chained = Tasks.forResult("a").continueWithTask(TaskExecutors.MAIN_THREAD, t -> Tasks.forResult(t.getResult() + "b"));
    // A continuation that returns no task makes the continued task fail with NullPointerException.
    Task nullTask = Tasks.forResult("a").continueWithTask(TaskExecutors.MAIN_THREAD, t -> null);
    idleMain();

    assertEquals(42, doubled.getResult());
    assertSame(failure, unwrapped.getException());
    assertTrue(carried.isCanceled());
    assertTrue("continuation not called on cancel", events.isEmpty());
    assertEquals("ab", chained.getResult());
    assertTrue(nullTask.getException() instanceof NullPointerException);
  }

  // A task ends once; each listener runs once, also one added after the end.
  @Test
  public void completesOnceAndEachListenerRunsOnce() {
    CompletableTask task = new CompletableTask();
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, r -> events.add("before " + r));
    // The first completion wins; the exception, the cancel and the second result after it change
    // nothing.
    task.setResult("first");
    task.setException(new IOException("late"));
    task.cancel();
    task.setResult("second");
    // Added after completion, this listener still runs once with the first result.
    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, r -> events.add("after " + r));
    // Never runs, because the task succeeded rather than being canceled.
    task.addOnCanceledListener(TaskExecutors.MAIN_THREAD, () -> events.add("canceled"));
    idleMain();
    // A second drain adds no entries, showing that no listener was posted twice.
    idleMain();

    assertEquals(List.of("before first", "after first"), events);
    assertEquals("first", task.getResult());
    assertNull(task.getException());
  }
}
