/*
 * Runs BaseTask work off the calling thread and returns each outcome to an OnTaskHandlerListener
 * through a Handler. connectInQueue appends to a shared list that chained LinkedTask AsyncTasks
 * drain one task at a time, while connectInPool wraps a task in AsyncCallable and
 * AsyncCallableFuture on a lazily built pool; the scheduler methods only run plain Runnables. On
 * both BaseTask paths onConnection runs in the background, its data or exception goes into a
 * TaskResult, and TaskHandler then calls onProcessData or onException.
 */
package com.jalsalia.vshitao.util.connection;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.util.Utils;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: BaseExecutor
 * @Description: 核心异步执行者
 * 
 */
public class BaseExecutor {
	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper and all
	 * listener result callbacks run on that thread.
	 */
	private TaskHandler mHandler;

	private ExecutorService mTaskPool;
	/**
	 * Pending sequential tasks in arrival order; connectInQueue appends on the caller's thread and
	 * LinkedTask removes from the front in the background.
	 */
	private LinkedList<BaseTask> mTaskStack;
	private LinkedTask mTaskQueue;
	private ScheduledExecutorService mTaskSche;

	/**
	 * Set true by the constructor and false only by disconnect; once false, connectInPool drops
	 * new tasks and finished futures deliver nothing.
	 */
	private boolean mEnableAsync;
	/**
	 * True while a LinkedTask chain runs; connectInQueue starts a chain only while it is false.
	 */
	private boolean mIsSyncConnecting;
	private OnTaskHandlerListener mListener;

	private final int MESSAGE_POST_ERROR = 0;
	private final int MESSAGE_POST_RESULT = 1;

	public BaseExecutor(OnTaskHandlerListener listener, boolean isMulti) {
		mListener = listener;
		mHandler = new TaskHandler();
		mIsSyncConnecting = false;
		mEnableAsync = true;
		isMultiThread = isMulti;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's isMulti always
	 * replaces this false.
	 */
	private boolean isMultiThread = false;

	/**
	 * Built on first use: true gives a fixed pool of two threads, false gives a cached pool that
	 * adds threads as needed.
	 */
	public ExecutorService getThreadPool() {
		if (mTaskPool == null) {
			if (isMultiThread) {
				mTaskPool = Executors.newFixedThreadPool(2);
			} else {
				mTaskPool = Executors.newCachedThreadPool();
			}
		}
		return mTaskPool;
	}

	/**
	 * 顺序执行队列--一个接一个执行(单线程)
	 * 
	 * @param task
	 */
	public void connectInQueue(BaseTask task) {
		if (task != null) {
			if (mTaskStack == null) {
				mTaskStack = new LinkedList<BaseTask>();
			}
			mTaskStack.add(task);
			if (!mIsSyncConnecting) {
				mTaskQueue = new LinkedTask();
				mIsSyncConnecting = true;
				mTaskQueue.execute();
			}
		}
	}

	/**
	 * 线程池异步执行--真正的多线程并发访问(可以有多个线程)
	 * 
	 * @param task
	 */
	public void connectInPool(BaseTask task) {
		if (task != null && mEnableAsync) {
			getThreadPool().submit(new AsyncCallableFuture(new AsyncCallable(task)));
		}
	}

	/**
	 * 线程池异步执行--真正的多线程并发访问(可以有多个线程)
	 * 
	 * @param task
	 */
	public void connectInPool(Runnable task) {
		if (task != null && mEnableAsync) {
			getThreadPool().submit(task);
		}
	}

	/**
	 * 延时执行(单线程定时器)
	 * 
	 * @param task
	 * @param delay
	 */
	public void connectInSche(Runnable task, long delay) {
		if (task != null) {
			if (mTaskSche == null) {
				mTaskSche = Executors.newScheduledThreadPool(1);
			}
			mTaskSche.schedule(task, delay, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 周期定时器执行
	 * 
	 * @param task
	 * @param delay
	 * @param period
	 */
	public void connectAtRate(Runnable task, long delay, long period) {
		if (task != null) {
			if (mTaskSche == null) {
				mTaskSche = Executors.newScheduledThreadPool(1);
			}
			// The period runs from the end of one run to the next start: with delay 0, period 1000
			// and runs lasting 300 ms, starts fall at 0, 1300 and 2600 ms.
			mTaskSche.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 取消所有任务
	 */
	public void disconnect() {
		mEnableAsync = false;
		if (mTaskPool != null) {
			// shutdown lets queued and running pool tasks finish, whereas the scheduler's
			// shutdownNow drops pending runs and interrupts the current one.
			mTaskPool.shutdown();
			mTaskPool = null;
		}
		if (mTaskSche != null) {
			mTaskSche.shutdownNow();
			mTaskSche = null;
		}
		mIsSyncConnecting = false;
		if (!Utils.isNull(mTaskQueue)) {
			// cancel(true) interrupts the background thread, and a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so no follow-up chain starts.
			mTaskQueue.cancel(true);
			mTaskStack = null;
			mTaskQueue = null;
		}
		if (!Utils.isNull(mTaskStack)) {
			mTaskStack.clear();
		}
	}

	/**
	 * Called from onProgressUpdate, so queue results reach the listener through the same
	 * TaskHandler messages as pool results; null results are dropped.
	 */
	private void sendResultMessage(TaskResult result) {
		if (Utils.notNull(mHandler) && Utils.notNull(result)) {
			Message message = mHandler.obtainMessage();
			message.obj = result;
			if (Utils.isNull(result.exception)) {
				message.what = MESSAGE_POST_RESULT;
			} else {
				message.what = MESSAGE_POST_ERROR;
			}
			message.sendToTarget();
		}
	}

	class LinkedTask extends AsyncTask<Object, TaskResult, BaseTask> {
		@Override
		protected BaseTask doInBackground(Object... params) {
			if (isCancelled()) return null;
			BaseTask task = null;
			try {
				// Both conditions are rechecked before each task, so tasks appended mid-run are
				// taken in order and clearing mIsSyncConnecting stops the loop between tasks.
				while (!mTaskStack.isEmpty() && mIsSyncConnecting) {
					task = mTaskStack.removeFirst();
					if (mListener != null && task != null) {
						TaskResult result = new TaskResult();
						result.task = task;
						try {
							result.data = mListener.onConnection(task.action, task.params);
						} catch (Exception e) {
							// Keeping the failure in the result, rather than leaving the loop,
							// lets the remaining tasks still run.
							result.exception = e;
						}
						publishProgress(result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return task;
		}

		@Override
		protected void onProgressUpdate(TaskResult... values) {
			TaskResult result = values[0];
			sendResultMessage(result);
		}

		@Override
		protected void onPostExecute(BaseTask result) {
			super.onPostExecute(result);
			// Any task added after the loop ended is run by a new LinkedTask; otherwise the list
			// is dropped and the next connectInQueue call starts a new run.
			mIsSyncConnecting = false;
			try {
				if (mTaskStack != null && !mTaskStack.isEmpty()) {
					mTaskQueue = new LinkedTask();
					mIsSyncConnecting = true;
					mTaskQueue.execute();
				} else if (mTaskStack != null) {
					mTaskStack.clear();
					mTaskStack = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @ClassName: AsyncCallableFuture
	 * @Description: Callable异步执行+isDone()判断
	 * 
	 */
	private class AsyncCallableFuture extends FutureTask<TaskResult> {
		public AsyncCallableFuture(AsyncCallable callable) {
			super(callable);
		}

		@Override
		protected void done() {
			// done runs on the pool thread after call finishes or the future is cancelled, so get
			// returns at once or throws for a cancelled future.
			boolean bEnableAsync = mEnableAsync;
			try {
				if (bEnableAsync) {
					TaskResult taskResult = get();
					if (Utils.notNull(mHandler) && Utils.notNull(taskResult)) {
						Message message = mHandler.obtainMessage();
						message.obj = taskResult;
						if (Utils.isNull(taskResult.exception)) {
							message.what = MESSAGE_POST_RESULT;
						} else {
							message.what = MESSAGE_POST_ERROR;
						}
						message.sendToTarget();
					}
				}
			} catch (Exception e) {
				// cancelled or interrupted tasks deliver no result
			}
		}
	}

	/**
	 * @ClassName: AsyncCallable
	 * @Description: Callable异步执行
	 * 
	 */
	private class AsyncCallable implements Callable<TaskResult> {
		private TaskResult mResult = new TaskResult();

		public AsyncCallable(BaseTask task) {
			mResult.task = task;
		}

		@Override
		public TaskResult call() throws Exception {
			// With no listener or after disconnect, the result returns with neither data nor
			// exception.
			if (mListener != null && mEnableAsync) {
				try {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					mResult.data = mListener.onConnection(mResult.task.action, mResult.task.params);
				} catch (Exception e) {
					mResult.exception = e;
				}
			}
			return mResult;
		}
	}

	/**
	 * @ClassName: TaskResult
	 * @Description: 任务处理结果
	 * 
	 */
	private class TaskResult {
		BaseTask task;
		Object data;
		Exception exception;
	}

	@SuppressLint("HandlerLeak")
	private class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			TaskResult result = (TaskResult) msg.obj;
			if (Utils.notNull(mListener) && Utils.notNull(result) && Utils.notNull(result.task)) {
				switch (msg.what) {
					case MESSAGE_POST_ERROR:
						if (Utils.notNull(result.exception)) {
							LogUtils.error("POST_ERROR:" + result.exception.getMessage());
							result.exception.printStackTrace();
							try {
								// If onException itself throws, that exception is logged and
								// passed to onException again; a second throw leaves
								// handleMessage.
								mListener.onException(result.task.action, result.exception, result.task.params);
							} catch (Exception e) {
								LogUtils.error("POST_RESULT:" + e.getMessage());
								e.printStackTrace();
								mListener.onException(result.task.action, e, result.task.params);
							}
						}
						break;
					case MESSAGE_POST_RESULT:
						try {
							mListener.onProcessData(result.task.action, result.data, result.task.params);
						} catch (Exception e) {
							LogUtils.error("POST_RESULT:" + e.getMessage());
							e.printStackTrace();
							mListener.onException(result.task.action, e, result.task.params);
						}
						break;
				}
			}
		}
	}

}
