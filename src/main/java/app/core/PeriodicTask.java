package app.core;

/**
 * A class for executing specified actions periodically.
 */
public class PeriodicTask {
	private Thread thread=null;
	private boolean running=false;
	private Runnable task;
	private int initialDelay;
	private int period;
	private boolean waitAfterTask=false;

	/**
	 * Creates a periodic task object that will run the specified task with a 0 initial delay and the given period.
	 *
     * @param task the task to be run periodically.
	 * @param period delay between runs.
     *
	 * @throws IllegalArgumentException if the task object is null, or period is nonpositive.
	*/
	public PeriodicTask(Runnable task, int period) {
		this(task, 0, period, false);
	}

	/**
	 * Creates a periodic task object that will run the specified task with the given initial delay and period.
	 *
     * @param task the task to be run periodically.
	 * @param initialDelay initial delay before the task starts.
	 * @param period delay between runs.
     *
	 * @throws IllegalArgumentException if the task object is null, or period is nonpositive.
	*/
	public PeriodicTask(Runnable task, int initialDelay, int period) {
		this(task, initialDelay, period, false);
	}

	/**
	 * Creates a periodic task object that will run the specified task with the given initial delay and period.
	 *
     * @param task the task to be run periodically.
	 * @param initialDelay initial delay before the task starts.
	 * @param period delay between runs.
	 * @param waitAfterTask whether to wait the period after running the task instead of before it.
	 *
	 * @throws IllegalArgumentException if the task object is null, or period is nonpositive.
	 */
    public PeriodicTask(Runnable task, int initialDelay, int period, boolean waitAfterTask) {
		// The period must be positive because it is passed to wait(), where 0 would mean waiting
		// without limit.
		if(task==null || period<=0) throw new IllegalArgumentException("invalid");
		this.task=task;
		this.initialDelay=initialDelay;
		this.period=period;
		this.waitAfterTask = waitAfterTask;
	}

	/**
	 * Activates/deactivates this activity
	 */
	public void setActive(boolean value) {
		if(value) start();
		else stop();
	}

	/**
	 * Starts the thread
     *
     */
	public void start() {
		// The first call creates the worker. Later calls interrupt it, which cuts a pending wait
		// short so the next step runs at once.
		if(thread==null) {
			//start a new thread
			thread=new Worker();
			synchronized(thread) {
				// running is set under the worker's monitor, the same lock the worker holds while
				// it waits.
				running=true;
				thread.start();
			}
		} else {
			synchronized(thread) {
				//if thread is in wait, wake it to run now
				thread.interrupt();
			}
		}
	}

	/**
	 * Stops the timer.
	 */
	public void stop() {
		if(thread!=null) {
			synchronized(thread) {
				// Clearing running and then notifying ends the wait. The worker checks running
				// after every wait and exits without running the task again.
				running=false;
				//if thread is in wait, wake it to stop running
				thread.notify();
				// Cleared so that a later start creates a new worker.
				thread=null;
			}
		}
	}

	//worker thread
	class Worker extends Thread{
		public void run() {
			// The worker keeps its own monitor for its whole run, so wait() is legal. start and
			// stop lock this same object to interrupt or notify it.
			synchronized(this) {
				// Without waitAfterTask the loop waits one period before the first run, so that
				// period is taken off the initial delay. Example: delay 500 and period 200 give
				// 300 + 200 = 500 ms.
				long t = (initialDelay-(waitAfterTask ? 0 : period));//set the first wait
				// A result of zero or less skips this wait. A delay shorter than the period still
				// waits a full period before the first run.
				if(t>0) {
					try {
						// An interrupt or notify here only ends the delay early.
						wait(t);//sleep
					} catch(Exception e) {}//ignore
				}
				// An interrupt ends only the current wait, and the loop continues while running is
				// true and this is still the current worker: a stop followed by a start leaves a
				// new worker, and this one ends.
				while(running && thread==this) {
					try {
						if(running && !waitAfterTask) {
							wait (period);
						}
						if(running && thread==this) {
							task.run();//execute task
						}
						if(running && waitAfterTask) {
							wait (period);
						}
					}catch(InterruptedException ignored) { //wake-up condition
					}
				}
				if(thread==this) thread=null;//surrender thread before dying
			}
		}
	}
}
