package com.syvodor.push.tool;

final class BhCheckTask implements Runnable {

    final BhConnectCheck owner;

    BhCheckTask(BhConnectCheck check) {
        owner = check;
    }

    @Override
    public final void run() {
        Logger.warn("Log", "8秒后执行的线程开始 执行");
        try {
            Thread.sleep(8000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            BhConnectCheck.allowCheck(true);
        }
        if(!BhConnectCheck.bhReceived) {
            Logger.warn("Log", "ConnectOtherCheck-------------41------没有收到BH---->");
            owner.pushConnection.reportPushDisconnect();
            owner.pushConnection.checkNetworkAndConnect(false);
        } else {
            Consts.OPEN_SCREEN_STATE = false;
            Logger.warn("Log", "ConnectOtherCheck-------------41------收到BH---->");
        }
        BhConnectCheck.allowCheck(true);
    }
}
