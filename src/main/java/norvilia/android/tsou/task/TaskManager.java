/*
 * Runs Task objects on one shared pool of three daemon threads. When all three threads are busy,
 * waiting tasks sit in a priority queue, so the order from Task.compareTo decides which task
 * starts next. The instance is created on the first getInstance call and is reused after that.
 */
package norvilia.android.tsou.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局线程管理:在线程池中执行Task,等待中的任务按优先级排序
 */
public class TaskManager {

	private static final int POOL_SIZE = 3;

	private static TaskManager instance;

	private final ThreadPoolExecutor executor;

	private TaskManager() {
		final AtomicInteger count = new AtomicInteger();
		// Core size equals max size and the queue is unbounded, so the pool never grows past three
		// threads and the 60-second keep-alive never ends a thread.
		executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60L, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "TaskManager-" + count.incrementAndGet());
						// Daemon threads do not keep the process alive on their own.
						t.setDaemon(true);
						return t;
					}
				});
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public void submit(Task task) {
		// execute(), not submit(): the queue must hold the Task itself to order it by priority
		executor.execute(task);
	}
}
