/*
 * Receives the card payment response, caches the selected card type on the activity and then
 * starts a payment result query for the response's order id, passing the handler's minDeno.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.protocol.response.PayResponse;

final class PayResultCallback implements PaymentCallback {
    final CardPayHandler fragment;

    PayResultCallback(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void PCallBack(Object obj) {

        // The result is cast to PayResponse without a check, so any other object type throws
        // ClassCastException.
        PayResponse response = (PayResponse) obj;
        // The card type is taken from cardTypes at the current cardTypeIndex at response time, not
        // at the moment the payment was submitted.
        fragment.getActivity().cacheCardType = fragment.cardTypes.get(fragment.cardTypeIndex);

        PayQueryController controller = new PayQueryController(fragment.getActivity());
        controller.queryPayResult(2, response.orderId, null, fragment.minDeno);
    }
}
