/*
 * Validates the card number and password typed into the CardPayHandler and starts a card payment.
 * Each failed check shows a toast and stops the click. When every check passes, orderInfo receives
 * the card number, the card type index and the encrypted password. The selected denomination then
 * decides what happens next: if it equals the price, payment is submitted at once; otherwise
 * checkDeno and the wallet flags choose between a confirmation dialog, handled by
 * FastPayDenoConfirmListener, and a refusal toast.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.stats.EventTracker;

/**
 * Holds only the handler; every input, limit and result in onClick is read from or written to it.
 */
final class CardPayClickListener implements View.OnClickListener {
    final CardPayHandler fragment;

    CardPayClickListener(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // Tracking and device collection run on every tap, before any check, so rejected attempts
        // are recorded too.
        EventTracker.getInstance(fragment.getActivity().mActivity).track(1602);
        DeviceInfo.collect(fragment.getActivity().mActivity);

        String cardNum = EditTextHelper.getText(fragment.cardNumEdit);
        String cardPwd = EditTextHelper.getText(fragment.pwdEdit);
        // notZhengTu is true only for card type index 0; for that type the configurable length
        // limits are bypassed and fixed lengths are enforced instead.
        boolean notZhengTu = fragment.cardTypeIndex == 0;
        if (TextUtils.isEmpty(cardNum)) {
            ResourceHelper.init(fragment.getActivity().mActivity);
            Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_pleast_input_id"),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            ResourceHelper.init(fragment.getActivity().mActivity);
            Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_pleast_input_pwd"),
                    Toast.LENGTH_SHORT).show();
        }else if (cardNum.length() >= fragment.cardNumMinLen && cardNum.length() <= fragment.cardNumMaxLen || notZhengTu) {
            // The password range is checked the same way; a failure for a non-zero type goes to
            // the else near the end.
            if (cardPwd.length() >= fragment.pwdMinLen && cardPwd.length() <= fragment.pwdMaxLen || notZhengTu) {
                // Type 0 numbers must be 10, 16 or 17 characters long, and passwords 8, 17, 18 or
                // 21. The number is checked first, so a bad number hides a bad password.
                if (notZhengTu && cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17) {
                    ResourceHelper.init(fragment.getActivity().mActivity);
                    Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_error_cardno"),
                            Toast.LENGTH_SHORT).show();
                } else if (notZhengTu && cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
                    ResourceHelper.init(fragment.getActivity().mActivity);
                    Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_error_cardpassword"),
                            Toast.LENGTH_SHORT).show();
                } else if (notZhengTu
                        // only these card number / password length pairs are accepted for this card type
                        && (cardNum.length() != 17 || cardPwd.length() != 18)
                        && (cardNum.length() != 10 || cardPwd.length() != 8)
                        && (cardNum.length() != 16 || cardPwd.length() != 17)
                        && (cardNum.length() != 16 || cardPwd.length() != 21)) {
                    // Reached when both lengths are allowed on their own but not as a pair. For
                    // example, a 16-character number with an 18-character password passes both
                    // checks above, yet 16 pairs only with 17 or 21.
                    ResourceHelper.init(fragment.getActivity().mActivity);
                    Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_error_pwd_to_cardno"),
                            Toast.LENGTH_SHORT).show();
                } else if (!fragment.checkInput(fragment.cardNumPattern, cardNum, "卡号")) {
                    // A false pattern result ends the click with nothing more done here; the
                    // password pattern is tried only after the number passes.
                    ;
                } else if (!fragment.checkInput(fragment.pwdPattern, cardPwd, "密码")) {
                    ;
                } else {
                    // From here every check has passed. The card number is stored as typed, the
                    // type index is stored as a decimal string, and the password is stored only in
                    // the form DesProxy.encrypt returns with RANDOM_KEY.
                    fragment.orderInfo.cardNo = cardNum;
                    fragment.orderInfo.cardType = fragment.cardTypeIndex + "";
                    fragment.orderInfo.cardPwd = DesProxy.encrypt(cardPwd, fragment.getActivity().RANDOM_KEY);
                    // The entry at denoIndex is parsed with Integer.valueOf, so a non-numeric
                    // entry throws NumberFormatException.
                    int deno = Integer.valueOf(fragment.denoValues.get(fragment.denoIndex));
                    if (deno == fragment.orderInfo.price) {
                        fragment.submitCardPay();
                    } else {
                        // A false checkDeno result ends the click silently.
                        if (!fragment.checkDeno(deno)) {
                            ;
                        } else {
                            // A denomination that differs from the price is offered only when both
                            // enabled and isSupportWallet are true.
                            if (fragment.enabled && fragment.mBaseTab.mAct.isSupportWallet) {
                                // For example, deno 5000 and price 3000 give diff 2000. That value
                                // is formatted without a suffix and also passed to getAibeibi for
                                // the wallet figure.
                                int diff = deno - fragment.orderInfo.price;
                                String sDeno = AmountFormatter.format(diff, "");
                                String sWallet = AmountFormatter.formatDecimal(fragment.getActivity().getAibeibi(diff));

                                ResourceHelper.init(fragment.getActivity().mActivity);
                                String msg = ResourceHelper.getString("pay_deno_fast_pay",
                                        AmountFormatter.format(deno, "元"), AmountFormatter.format(
                                                fragment.orderInfo.price, ""), sDeno, sWallet,
                                                ResUtils.getString("pay_unit_name"));
                                // Nothing is submitted until the positive button is pressed;
                                // cancelling leaves orderInfo filled but unsubmitted.
                                new AlertDialogHelper(fragment.getActivity().mActivity).setMessage(msg)
                                        .withCancelButton()
                                        .setPositiveListener(new FastPayDenoConfirmListener(this, deno))
                                        .show();
                            } else {
                                ResourceHelper.init(fragment.getActivity().mActivity);
                                Toast.makeText(fragment.getActivity().mActivity, ResourceHelper.getString("pay_deno_no_charge_to_pay"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                ResourceHelper.init(fragment.getActivity().mActivity);
                // The password length is out of range for a non-zero type; the message is built
                // with pwdMaxLen only.
                String errText = ResourceHelper.getString("pay_card_pwd_min_error_1", fragment.pwdMaxLen);
                Toast.makeText(fragment.getActivity().mActivity, errText,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            ResourceHelper.init(fragment.getActivity().mActivity);
            // The card number length is out of range for a non-zero type; the message uses
            // cardNumMaxLen.
            String errText = ResourceHelper.getString("pay_card_no_min_error_1", fragment.cardNumMaxLen);
            Toast.makeText(fragment.getActivity().mActivity, errText, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
