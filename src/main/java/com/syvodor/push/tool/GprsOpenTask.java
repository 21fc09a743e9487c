package com.syvodor.push.tool;

/**
 * 开启Gprs连接定时器任务
 *
 */
final class GprsOpenTask implements Runnable {
    final GprsController owner;

    GprsOpenTask(GprsController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
    	Logger.warn("Log","GPRS----------> 执行了rOpen");
        this.owner.setMobileDataEnabled(true);
        this.owner.enabled = true;
        this.owner.handler.postDelayed(this.owner.disableTask, 15000L);
    }
}
