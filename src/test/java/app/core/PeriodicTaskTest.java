/*
 * Checks PeriodicTask timing with a counting Runnable: the initial delay, repeated runs, and the
 * count freezing after stop or setActive(false). The constructor refuses a null task or a zero
 * period, and a stop plus start from inside the task leaves only the new worker running.
 */
package app.core;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PeriodicTaskTest {
	static class Counter implements Runnable {
		volatile int runs;

		public void run() {
			runs++;
		}
	}

	@Test
	public void runsRepeatedlyAfterTheInitialDelayUntilStopped() throws InterruptedException {
		Counter counter = new Counter();
		// The test shows that the 600 is the initial delay: no run has happened after 100 ms, and
		// the period is 20 ms.
		PeriodicTask task = new PeriodicTask(counter, 600, 20);
		task.start();
		Thread.sleep(100);
		assertEquals(0, counter.runs);
		Thread.sleep(900);
		// After about 1000 ms there have been about 400 ms of 20 ms periods, and "at least 3"
		// leaves room for a slow machine.
		assertTrue(counter.runs >= 3);
		task.stop();
		// Waits 50 ms so a run already under way at stop finishes before the count is taken.
		Thread.sleep(50);
		int runs = counter.runs;
		Thread.sleep(100);
		assertEquals(runs, counter.runs);
	}

	@Test
	public void setActiveFalseStops() throws InterruptedException {
		Counter counter = new Counter();
		PeriodicTask task = new PeriodicTask(counter, 10);
		task.setActive(true);
		Thread.sleep(100);
		assertTrue(counter.runs > 0);
		task.setActive(false);
		Thread.sleep(50);
		int runs = counter.runs;
		Thread.sleep(100);
		assertEquals(runs, counter.runs);
	}

	@Test
	public void stopAndStartFromTheTaskLeaveOnlyTheNewWorkerRunning() throws InterruptedException {
		final Vector threads = new Vector();
		final PeriodicTask[] task = new PeriodicTask[1];
		task[0] = new PeriodicTask(new Runnable() {
			public void run() {
				// Only the first run, on the first worker thread, stops and restarts the task from
				// inside itself.
				if (threads.isEmpty()) {
					task[0].stop();
					task[0].start();
				}
				threads.addElement(Thread.currentThread());
			}
		}, 0, 20, true);
		task[0].start();
		Thread.sleep(200);
		task[0].stop();
		Thread.sleep(50);
		int runs = threads.size();
		Thread.sleep(100);
		assertEquals(runs, threads.size());
		assertTrue(runs > 2);
		// The first thread appears only at index 0, so the old worker ran exactly once and every
		// later run came from a worker started afterwards.
		assertEquals(0, threads.lastIndexOf(threads.firstElement()));
	}

	@Test
	public void nullTaskOrZeroPeriodIsRefused() {
		try {
			new PeriodicTask(null, 10);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new PeriodicTask(new Counter(), 0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
