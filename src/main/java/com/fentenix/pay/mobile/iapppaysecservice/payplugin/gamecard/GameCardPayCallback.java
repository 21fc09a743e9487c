/*
 * Handles the send response for a game-card payment: it caches the chosen card type on the
 * activity, works out the fee, and starts a result query for the response's orderId.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.gamecard;

import com.fentenix.pay.mobile.protocol.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PayQueryController;
import com.fentenix.pay.mobile.iapppaysecservice.paycallback.PaymentCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class GameCardPayCallback implements PaymentCallback
{
    final GameCardPayHandler owner;
    final String cardType;

    GameCardPayCallback(GameCardPayHandler owner, String cardType)
    {
        this.owner = owner;
        this.cardType = cardType;
    }

    @Override
    public final void PCallBack(Object obj)
    {
        Logger.info("GameCardPayHandler", "diankaPay()", "yeepay GameCard pay finish and start query PayResult");
        owner.getActivity().cacheCardType = cardType;
        // The fee is order.amount minus order.price; e.g. a denomination of 50 gives an amount of
        // 5000, so a price of 3000 passes 2000 to the query.
        owner.feeAmount = owner.order.amount - owner.order.price;
        (new PayQueryController(owner.getActivity())).queryPayResult(8, ((PayResponse) (obj)).orderId, null, owner.feeAmount);
    }
}
