package app.core;

import static org.junit.Assert.*;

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
		PeriodicTask task = new PeriodicTask(counter, 600, 20);
		task.start();
		Thread.sleep(100);
		assertEquals(0, counter.runs);
		Thread.sleep(900);
		assertTrue(counter.runs >= 3);
		task.stop();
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
