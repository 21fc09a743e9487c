/*
 * Checks the current order in the background and, on a good reply, carries the payment flow into
 * the main pay screen. doInBackground posts a request built from the shared GlobalState fields and
 * returns the parsed OrderResponse or null. onPostExecute hands that result to handleOrderResult
 * on the UI thread. There it either reports an error or copies the reply into GlobalState and
 * replaces the current activity with PayMainActivity.
 */
package com.unionpay.upomp.bypay.other;

import android.content.Intent;
import android.os.AsyncTask;

import com.unionpay.upomp.bypay.activity.PayMainActivity;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.Utils;

public class CheckOrderTask extends AsyncTask
{
    /**
     * Splash screen whose taskDone flag is set once a result has been handled.
     */
    final SplashActivity activity;

    public CheckOrderTask(SplashActivity splashactivity)
    {
        super();
        activity = splashactivity;
    }

    protected OrderResponse requestCheckOrder(Integer... aainteger)
    {
        // The request body comes from values an earlier step left in GlobalState; a null parser
        // makes the whole result null.
        MobileValidParser parser = Utils.postXml("checkorder_tag", Utils.buildOrderBody(GlobalState.smsType, GlobalState.cardSide, GlobalState.agreementFlag, GlobalState.defaultPin));
        // Clears the shared response buffer so the next request starting on it doesn't read this
        // stale reply.
        GlobalState.responseBody = null;
        return parser != null ? parser.getOrderResponse() : null;
    }

    @Override
    protected Object doInBackground(Object... aobj)
    {
        // The Integer arguments are only passed along; the request itself ignores them.
        return requestCheckOrder((Integer[])aobj);
    }

    protected void handleOrderResult(OrderResponse orderresponse)
    {
        super.onPostExecute(orderresponse);
        if(orderresponse == null)
        {
            Utils.showAlertDialog(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error")), activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_linkerror")));
            // Marking the task done also on a link failure lets the splash screen stop waiting.
            activity.taskDone = true;
        } else
        {
            if(orderresponse.getReturnCode().equals("0000"))
            {
                // Every field must be in GlobalState before PayMainActivity starts, because the
                // next screen reads its state from there.
                GlobalState.smsType = orderresponse.getSmsType();
                GlobalState.uiStyle = orderresponse.getUiStyle();
                GlobalState.cardAlias = orderresponse.getCardAlias();
                GlobalState.bankName = orderresponse.getBankName();
                GlobalState.cardSide = orderresponse.getCardSide();
                GlobalState.agreementFlag = orderresponse.getAgreementFlag();
                GlobalState.pinBlock = Utils.decodeField(orderresponse.getPinBlockRaw());
                GlobalState.lastAction = orderresponse.getLastAction();
                GlobalState.orderNumber = orderresponse.getOrderId();
                GlobalState.defaultPin = Utils.decodeField(orderresponse.getDefaultPinRaw());
                Intent intent = new Intent(GlobalState.appContext, PayMainActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT hands the current activity's result target on to
                // PayMainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                GlobalState.currentActivity.startActivity(intent);
                GlobalState.currentActivity.finish();
            } else
            {
                // Any return code other than "0000" shows the server's own message under the error
                // title.
                Utils.showAlertDialog(activity.getResources().getString(Utils.getResourceId(Utils.context, "string", "upomp_bypay_error")), orderresponse.getReturnMessage());
            }
            activity.taskDone = true;
        }
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleOrderResult((OrderResponse)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
