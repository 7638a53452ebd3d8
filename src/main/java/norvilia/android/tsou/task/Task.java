/*
 * Base for background jobs that run doTask on a pool thread and sort themselves by priority,
 * highest first, then by creation order.
 */
package norvilia.android.tsou.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 后台任务:由TaskManager在线程池中按优先级执行,doTask()运行在子线程,结果通过Handler通知界面
 */
public abstract class Task implements Runnable, Comparable<Task> {

	public static final int TASK_PRIORITY_HEIGHT = 3;
	public static final int TASK_PRIORITY_NORMAL = 2;
	public static final int TASK_PRIORITY_LOW = 1;

	/**
	 * Shared across threads, so every task gets a distinct, increasing sequence number.
	 */
	private static final AtomicLong SEQ = new AtomicLong();

	private final int priority;
	/** 同优先级的任务按提交顺序执行 */
	private final long seq = SEQ.getAndIncrement();

	public Task(int priority) {
		this.priority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task other) {
		if (priority != other.priority) {
			// Higher values sort first: a task with priority 3 against one with priority 2 returns
			// -1 and leaves the queue earlier.
			return priority > other.priority ? -1 : 1;
		}
		return seq < other.seq ? -1 : (seq == other.seq ? 0 : 1);
	}
}
