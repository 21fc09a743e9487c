package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

final class PayRunnable implements Runnable
{
    private final String payInfo;
    private final int msgWhat;
    private final Handler handler;
    private final AlipayHelper owner;

    PayRunnable(AlipayHelper alipayhelper, String s, Handler handler1)
    {
        owner = alipayhelper;
        msgWhat = 2;
        payInfo = s;
        handler = handler1;
    }

    @Override
    public final void run()
    {
        String result;
        try
        {
            // wait until the pay service is bound
            synchronized (owner.lock)
            {
                if (owner.service == null)
                    owner.lock.wait();
            }
            owner.service.registerCallback(owner.callback);
            result = owner.service.Pay(payInfo);
            String tag = AlipayHelper.TAG;
            String log = "After Pay: " + result;
            owner.busy = false;
            owner.service.unregisterCallback(owner.callback);
            owner.activity.getApplicationContext().unbindService(owner.connection);
            Message obj = new Message();
            obj.what = msgWhat;
            obj.obj = result;
            handler.sendMessage(obj);

            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            owner.busy = false;
            try
            {
                owner.activity.getApplicationContext().unbindService(owner.connection);
                owner.service.unregisterCallback(owner.callback);
            }
            catch (Exception e)
            {
            }
            Message message = new Message();
            message.what = msgWhat;
            message.obj = exception.toString();
            handler.sendMessage(message);
        }
    }
}
