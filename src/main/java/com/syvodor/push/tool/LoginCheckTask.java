package com.syvodor.push.tool;

/**
 *监视是否登录成功的规则
 * 
 */
final class LoginCheckTask implements Runnable {
    final PushClient owner;

    LoginCheckTask(PushClient client) {
        this.owner = client;
    }

    @Override
    public final void run() {
        Logger.warn("Log", "8秒后执行的线程开始 执行,用于判断是否登录成功");
      
        try {
            Thread.sleep(8000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(Consts.IS_LOGIN_SUCCESS){
        	Logger.warn("Log", "PushClient------------408----收到登录成功返回指令----->");
        }else{
        	Logger.warn("Log", "PushClient------------410----没有收到登录成功返回指令,需要重新连接----->");
            this.owner.closeSocket();
            this.owner.reconnect(true);
            //重新连接次数累积
            PushClient.reconnectCount++;
        }
    }
}
