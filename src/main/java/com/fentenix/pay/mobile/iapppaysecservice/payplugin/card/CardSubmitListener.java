/*
 * Checks the card number and password in the CardPayHandler's fields and starts the card payment,
 * stopping at the first failed check with a toast. The checks run in this order: emptiness, then
 * min/max ranges for non-zero types, then fixed lengths and length pairs for type 0, then the
 * handler's patterns. On success the selected denomination decides the outcome: payment is
 * submitted now, confirmed through a dialog whose FastPayConfirmListener submits it, or refused.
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

final class CardSubmitListener implements View.OnClickListener {
    final CardPayHandler fragment;

    CardSubmitListener(CardPayHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        EventTracker.getInstance(fragment.getActivity().mActivity).track(1602);
        DeviceInfo.collect(fragment.getActivity().mActivity);

        String cardNum = EditTextHelper.getText(fragment.cardNumEdit);
        String cardPwd = EditTextHelper.getText(fragment.pwdEdit);
        // cardType is written before any validation, so orderInfo gets the current type even when
        // a check below fails.
        fragment.orderInfo.cardType = fragment.cardTypeIndex + "";
        boolean notZhengTu = fragment.cardTypeIndex == 0;
        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(fragment.getActivity().mActivity, "请输入卡号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(fragment.getActivity().mActivity, "请输入卡密码", Toast.LENGTH_SHORT).show();
        } else if (cardNum.length() >= fragment.cardNumMinLen && cardNum.length() <= fragment.cardNumMaxLen || notZhengTu) {
            if (cardPwd.length() >= fragment.pwdMinLen && cardPwd.length() <= fragment.pwdMaxLen || notZhengTu) {
                // Type 0 accepts numbers of 10, 16 or 17 characters and passwords of 8, 17, 18 or
                // 21, and then only the four pairs below. For example, a 10-character number with
                // a 17-character password passes both single checks but fails the pair test.
                if (notZhengTu && cardNum.length() != 10 && cardNum.length() != 16 && cardNum.length() != 17) {
                    Toast.makeText(fragment.getActivity().mActivity, "卡号长度错误,请重新输入！",
                            Toast.LENGTH_SHORT).show();
                } else if (notZhengTu && cardPwd.length() != 8 && cardPwd.length() != 17 && cardPwd.length() != 18 && cardPwd.length() != 21) {
                    Toast.makeText(fragment.getActivity().mActivity, "密码长度错误,请重新输入！",
                            Toast.LENGTH_SHORT).show();
                } else if (notZhengTu
                        // only these card number / password length pairs are accepted for this card type
                        && (cardNum.length() != 17 || cardPwd.length() != 18)
                        && (cardNum.length() != 10 || cardPwd.length() != 8)
                        && (cardNum.length() != 16 || cardPwd.length() != 17)
                        && (cardNum.length() != 16 || cardPwd.length() != 21)) {
                    Toast.makeText(fragment.getActivity().mActivity, "卡号对应的密码错误，请重新输入！",
                            Toast.LENGTH_SHORT).show();
                } else if (!fragment.checkInput(fragment.cardNumPattern, cardNum, "卡号")) {
                    // When a pattern check fails, the click stops here with no further action in
                    // this method.
                    ;
                } else if (!fragment.checkInput(fragment.pwdPattern, cardPwd, "密码")) {
                    ;
                } else {
                    // The card number is kept as typed; the password is kept only encrypted with
                    // the activity's RANDOM_KEY.
                    fragment.orderInfo.cardNo = cardNum;
                    fragment.orderInfo.cardPwd = DesProxy.encrypt(cardPwd, fragment.getActivity().RANDOM_KEY);
                    // amount is the selected denomination parsed from denoValues. Comparing it
                    // with orderInfo.price chooses between a direct submit and the confirmation
                    // path.
                    int amount = Integer.valueOf(fragment.denoValues.get(fragment.denoIndex));
                    if (amount == fragment.orderInfo.price) {
                        fragment.submitCardPay();
                    } else {
                        if (fragment.checkDeno(amount)) {
                            if (fragment.enabled && fragment.mBaseTab.mAct.isSupportWallet) {
                                // deno is the surplus of the denomination over the price. For
                                // example, amount 10000 with price 6000 gives 4000, which feeds
                                // both the formatted difference and getAibeibi.
                                int deno = amount - fragment.orderInfo.price;
                                String sDeno = AmountFormatter.format(deno, "");
                                String sWallet = AmountFormatter.formatDecimal(fragment.getActivity().getAibeibi(deno));

                                ResourceHelper.init(fragment.getActivity().mActivity);
                                String fastPayMsg = ResourceHelper.getString("pay_deno_fast_pay",
                                        AmountFormatter.format(amount, "元"), AmountFormatter
                                                .format(fragment.orderInfo.price, ""), sDeno,
                                        sWallet, ResUtils.getString("pay_unit_name"));
                                // Submission waits for the positive button, and
                                // FastPayConfirmListener receives the full amount, not the
                                // surplus.
                                new AlertDialogHelper(fragment.getActivity().mActivity).setMessage(fastPayMsg)
                                        .withCancelButton().setPositiveListener(new FastPayConfirmListener(this, amount))
                                        .show();
                            } else {
                                // Reached when the denomination differs from the price and either
                                // enabled or isSupportWallet is false.
                                Toast.makeText(fragment.getActivity().mActivity, "面额与支付金额不一致，不能进行支付，请选择其它面额或其它支付方式",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                ResourceHelper.init(fragment.getActivity().mActivity);
                // The password length is outside the range for a non-zero type; the message uses
                // pwdMaxLen.
                String errText = ResourceHelper.getString("pay_card_pwd_min_error_1", fragment.pwdMaxLen);
                Toast.makeText(fragment.getActivity().mActivity, errText, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            ResourceHelper.init(fragment.getActivity().mActivity);
            String errText = ResourceHelper.getString("pay_card_no_min_error_1", fragment.cardNumMaxLen);
            Toast.makeText(fragment.getActivity().mActivity, errText, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
