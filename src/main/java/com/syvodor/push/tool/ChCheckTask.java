package com.syvodor.push.tool;

final class ChCheckTask implements Runnable {

    final ChConnectCheck owner;

    ChCheckTask(ChConnectCheck check) {
        owner = check;
    }

    @Override
    public final void run() {
        Logger.warn("Log", "CH----8秒后执行的线程开始 执行");
        try {
            Thread.sleep(8000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ChConnectCheck.allowCheck(true);
        }
        if(!ChConnectCheck.chReceived) {
            Logger.warn("Log", "ConnectOtherCheck-------------41------没有收到CH---->");
            owner.pushConnection.checkNetworkAndConnect(false);
        } else {
            Logger.warn("Log", "ConnectOtherCheck-------------41------收到CH---->");
        }
        ChConnectCheck.allowCheck(true);
    }

}
