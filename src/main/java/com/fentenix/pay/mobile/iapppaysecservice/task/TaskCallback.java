package com.fentenix.pay.mobile.iapppaysecservice.task;

/**
 * 同 callback.TaskCallback
 */
public interface TaskCallback extends com.fentenix.pay.mobile.iapppaysecservice.callback.TaskCallback {
}
