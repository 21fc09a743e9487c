package com.syvodor.push.tool;

import com.syvodor.push.receiver.CheckConnectRecevier;

/**
 * 屏幕状态处理器,监视开屏锁屏状态
 *
 */
final class ScreenStateHandler implements ScreenListener {
    final GprsController owner;

    ScreenStateHandler(GprsController controller) {
        this.owner = controller;
    }

    @Override
    public final void onScreenOn() {
        if (this.owner.enabled) {
            this.owner.setMobileDataEnabled(false);
        }

        try {
            this.owner.handler.removeCallbacks(this.owner.enableTask);
        } catch (Exception e) {
        }

        try {
            this.owner.handler.removeCallbacks(this.owner.disableTask);
        } catch (Exception e) {
        }

        if (PushUtils.isPushReady(this.owner.context)) {
            boolean isAllow = BhConnectCheck.isCheckAllowed();
            Logger.warn("Log", "GPRSControler--------------53------开屏----> 是否可以检测连接------------>"+isAllow);
            if (isAllow) {                
            	Logger.warn("Log", "GPRSControler--------------53------执行开屏检测------------>");
                Consts.OPEN_SCREEN_STATE = true;
                BhConnectCheck check = new BhConnectCheck();
                check.startCheck();
            }
        }

    }

    @Override
    public final void onScreenOff() {
        if(PushUtils.isPushReady(this.owner.context)) {
        	boolean isAllow = BhConnectCheck.isCheckAllowed();
        	Logger.warn("Log", "GPRSControler--------------61------锁屏---->是否可以检测连接------------>"+isAllow);
            if(isAllow) {                
            	Logger.warn("Log", "GPRSControler--------------61------执行锁屏检测------------>");
                Consts.CLOSE_SCREEN_STATE = true;
                BhConnectCheck check = new BhConnectCheck();
                check.startCheck();
            }
        }
        boolean networkState = CheckConnectRecevier.isNetworkAvailable(this.owner.context);
        if(!networkState) {
            this.owner.handler.postDelayed(this.owner.enableTask, 600000L);
        }
    }
}
