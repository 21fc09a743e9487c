/*
 * Runs one pay call on a worker thread against a bound pay service and reports the outcome to a
 * Handler. It blocks on owner.lock until owner.service is set, registers owner.callback, calls
 * Pay, then clears owner.busy, unregisters and unbinds the connection. Success and failure both
 * post a message whose what is 2: the result string on success, the exception text on failure.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

final class PayRunnable implements Runnable
{
    private final String payInfo;
    private final int msgWhat;
    private final Handler handler;
    private final AlipayHelper owner;

    PayRunnable(AlipayHelper owner, String payInfo, Handler handler)
    {
        this.owner = owner;
        msgWhat = 2;
        this.payInfo = payInfo;
        this.handler = handler;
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
                // The check is made under the lock, so the wait returns only after another thread
                // notifies owner.lock; a service already set skips the wait.
                if (owner.service == null)
                    owner.lock.wait();
            }
            owner.service.registerCallback(owner.callback);
            result = owner.service.Pay(payInfo);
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
            // Unbind runs before unregister here, and a throw from either is swallowed so the
            // failure message is still posted.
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
