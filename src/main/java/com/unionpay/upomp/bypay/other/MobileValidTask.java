/*
 * Sends the PIN typed on the get-password screen to the payment gateway and, on success, stores
 * the mobile number. The background step encodes the PIN and sends the request through a new
 * HttpSender. It then sleeps in a loop until the sender fills GlobalState.responseBody, the
 * session stops, or the poll limit runs out. The XML reply is parsed into a PayResponse, and
 * onPostExecute shows the outcome.
 */
package com.unionpay.upomp.bypay.other;

import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.GetpassActivity;
import com.unionpay.upomp.bypay.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileValidTask extends AsyncTask
{
    final GetpassActivity activity;

    public MobileValidTask(GetpassActivity getpassactivity)
    {
        super();
        activity = getpassactivity;
    }

    protected PayResponse requestMobileValid(Integer... aainteger)
    {
        String pin = Utils.padLeft(GetpassActivity.getPinEditText().getText().toString(), "0", "6");
        try
        {
            pin = Utils.encodePin(pin);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // If encoding fails, the request still goes out, carrying an empty PIN.
            pin = "";
        }
        // httpTask is kept in GlobalState so the poll loop can see whether the request is still
        // pending.
        PayRequest request = GlobalState.httpTask = Utils.buildPinRequest(Utils.getMetaData("UPOMP_GATEWAY"), pin);
        GlobalState.sessionHelper = new HttpSender(GlobalState.appContext);
        GlobalState.sessionHelper.send(request);
        // Poll every 500 ms, at most 240 times, until a response arrives or the session stops
        int i = 0;
        // The loop ends normally once responseBody is filled or isRunning turns false.
        while(GlobalState.responseBody == null && GlobalState.isRunning)
        {
            // With 500 ms per sleep, the counter limit gives a wait of about two minutes; a
            // cleared httpTask ends the wait at once.
            if(GlobalState.httpTask != null && i <= 240)
            {
                i++;
                try
                {
                    Thread.sleep(500L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                continue;
            }
            GlobalState.httpTask = null;
            // After a timeout, expectedTag is reset to the current minutes, seconds and
            // milliseconds, and null makes the UI show the link error.
            GlobalState.expectedTag = (new SimpleDateFormat("mmssSSS")).format(new Date());
            return null;
        }

        PayResponse payresponse;
        if(!GlobalState.isRunning)
        {
            payresponse = null;
        } else
        if(GlobalState.responseBody != null && !Utils.isValidResponse(GlobalState.responseBody))
        {
            GlobalState.responseBody = null;
            payresponse = null;
        } else
        {
            // The static tag has to be set before fromXml runs.
            XmlSerializer.tag = "mobilevalid_tag";
            payresponse = XmlSerializer.fromXml(GlobalState.responseBody, new MobileValidParser()).toPayResponse();
            GlobalState.responseBody = null;
        }
        return payresponse;
    }

    protected void showValidResult(PayResponse payresponse)
    {
        // If the session has stopped, no dialog or toast is shown at all.
        if(GlobalState.isRunning)
        {
            if(payresponse == null)
            {
                Utils.showOKDialog(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error")), activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_linkerror")));
            } else
            {
                if(payresponse.getReturnCode().equals("0000"))
                {
                    // Only a "0000" reply saves the entered mobile number under the screen's
                    // storage key.
                    Utils.saveValue(GetpassActivity.getMobileKey(), GetpassActivity.getMobile(activity));
                } else
                {
                    Utils.showErrorToast(payresponse.getReturnMessage() + payresponse.getReturnCode());
                }
                // Clears the response after use on both the success and error paths.
                payresponse.clear();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... aobj)
    {
        return requestMobileValid((Integer[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showValidResult((PayResponse)obj);
    }
}
