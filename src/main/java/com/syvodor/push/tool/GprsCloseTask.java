package com.syvodor.push.tool;

/**
 * 关闭Gprs连接定时器任务
 * 
 */
final class GprsCloseTask implements Runnable {
    final GprsController owner;

    GprsCloseTask(GprsController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
    	Logger.warn("Log","GPRS----------> 执行了rClose");
        this.owner.setMobileDataEnabled(false);
        this.owner.enabled = false;
        this.owner.handler.postDelayed(this.owner.enableTask, 1800000L);
    }
}
