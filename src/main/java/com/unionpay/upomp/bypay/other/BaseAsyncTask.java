package com.unionpay.upomp.bypay.other;

/**
 * 插件自己的后台任务（不是 android.os.AsyncTask）：doInBackground() 在 HttpSender 的线程里执行
 */
public abstract class BaseAsyncTask extends PayRequest {
	protected boolean cancelled;

	public BaseAsyncTask(TaskListener listener) {
	}
}
