package com.unionpay.upomp.bypay.other;

/**
 * 插件自己的后台任务（不是 android.os.AsyncTask）：doInBackground() 在 HttpSender 的线程里执行，结果交给 TaskListener
 */
public abstract class BaseAsyncTask extends PayRequest {
	protected final TaskListener listener;
	protected boolean cancelled;

	public BaseAsyncTask(TaskListener listener) {
		this.listener = listener;
	}
}
