/*
 * Handles the reply to a login request on behalf of a SwitchAccount form, following the same steps
 * as the callback inside SwitchAccount.userLogin. A null reply or a failure code shows the
 * server's error, or a network message when that is empty, in a one-button PayDialog. A success
 * stores the activation flag, balance and login name on the activity and in a freshly reset
 * BalanceStore. It then runs the form's callBack if set, otherwise returns the tab to its top and
 * calls remotePricing(false).
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserInfoResponse;

class UserAccountLoginCallback extends RequestCallback {
    /**
     * Form whose baseTab is read and updated, and whose callBack is invoked, by this handler.
     */
    final SwitchAccount login;

    /**
     * The activity and message go to RequestCallback; the form is kept for use in onPostExeute.
     */
    UserAccountLoginCallback(SwitchAccount login, Activity mActivity, String msg) {
        super(mActivity, msg);
        this.login = login;
    }

    @Override
    public void onPostExeute(BaseResponse resp) {
        super.onPostExeute(resp);
        // A null reply or non-zero code is failure; an empty errorMsg falls back to the network
        // string, which is also written into resp.
        if (resp == null || resp.getCode() != 0) {
            String errorMsg = resp != null ? resp.errorMsg : null;
            if (TextUtils.isEmpty(errorMsg)) {
                ResStrings.init(this.login.baseTab.mAct.mActivity);
                errorMsg = ResStrings.getString("pay_network_unconnent");
                if (resp != null) {
                    resp.errorMsg = errorMsg;
                }
            }
            new PayDialog(this.login.baseTab.mAct.mActivity).setMessage(errorMsg).setSingleButton().setButtonListener(new PayDialog.ButtonClickListener() {
                public void onLeftButtonClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        // Success requires a UserInfoResponse; any other type throws ClassCastException.
        UserInfoResponse userInfo = (UserInfoResponse) resp;
        String str;
        String userDC = DesProxy.decrypt(userInfo.getEncryptedDc(), this.login.baseTab.mAct.RANDOM_KEY);
        if (userDC == null) {
            Logger.log("UserActiveHelper", "userLogin()", "dec userDC failed, in uaerAuth resp");
        }
        String DC = TextUtils.isEmpty(DeviceInfo.getImsi(this.login.baseTab.mAct.mActivity)) ? DeviceInfo.getDeviceId(this.login.baseTab.mAct.mActivity) + "|" + userDC : DeviceInfo.getDeviceId(this.login.baseTab.mAct.mActivity) + "|" + DeviceInfo.getImsi(this.login.baseTab.mAct.mActivity) + "|" + userDC;
        CacheFlagManager.getInstance().saveContext(this.login.baseTab.mAct.mActivity);
        str = "save dc: " + DC;
        // IFACTIVE is only set true, when active is 1, and never cleared.
        if (userInfo.active == 1) {
            this.login.baseTab.mAct.IFACTIVE = true;
        }
        // A negative balance is stored as 0 and not applied to the activity.
        int balance = 0;
        if (userInfo.balance >= 0) {
            this.login.baseTab.mAct.setmBalance(userInfo.balance);
            balance = userInfo.balance;
        }
        // The reset discards the previous account's stored values before the new ones are written
        // and saved.
        BalanceStore.getInstance().reset(this.login.baseTab.mAct.mActivity);
        BalanceStore.getInstance().setLoginState(userInfo.active);
        BalanceStore.getInstance().setBalance(balance);
        String loginName = userInfo.loginName;
        if (TextUtils.isEmpty(loginName)) {
            BalanceStore.getInstance().setLoginName("");
        } else {
            this.login.baseTab.mAct.LOGINNAME = loginName;
            BalanceStore.getInstance().setLoginName(loginName);
        }
        BalanceStore.getInstance().save(this.login.baseTab.mAct.mActivity);
        // A set callBack replaces back2Top and remotePricing.
        if (this.login.callBack != null) {
            this.login.callBack.onCallBack();
            return;
        }
        this.login.baseTab.back2Top();
        this.login.baseTab.mAct.remotePricing(false);
    }
}
