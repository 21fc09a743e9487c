/*
 * Builds the login form used to switch to another account, validates the entered username and
 * password, and authenticates with the server. init() must run after construction to inflate and
 * wire the form; a link on it opens registration through goSetAccount. A valid submit reaches
 * userLogin, which sends an AuthRequest. Its callback either shows the server's error, or a
 * fallback message, in a PayDialog, or stores the returned activation, balance and login name on
 * the activity and in BalanceStore before invoking callBack or returning the tab to its top and
 * calling remotePricing(false).
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.ICallBack;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.LoginLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FenteNixUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.request.AuthRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.UserInfoResponse;

public class SwitchAccount {
    BaseTab baseTab;
    /**
     * When non-null, it is invoked after a successful login in place of back2Top and
     * remotePricing.
     */
    public ICallBack callBack = null;
    public View layoutView;
    private CheckBox pwdCB;
    public ViewGroup rootView;
    /**
     * Assigned only in init() when the balance condition holds; otherwise it stays null.
     */
    public TextView tips;

    public SwitchAccount(BaseTab baseTab, ViewGroup rootView) {
        this.baseTab = baseTab;
        this.rootView = rootView;
    }

    /**
     * Limits typed characters by touchStyle: 0 and 4 allow digits, letters and ,.@_-, 1 digits, 2
     * letters, 3 digits and a dot, 5 digits plus x and X, and others give null. Styles 1, 3 and 5
     * report number input and the rest plain text, so style 0 unmasks the password field.
     */
    final void setEditTextTextStyle(EditText pwdET, final int touchStyle) {
        pwdET.setKeyListener(new NumberKeyListener() {
            protected char[] getAcceptedChars() {
                char[] czsz = null;
                switch (touchStyle) {
                    case 0:
                        // digits, letters and ,.@_-
                        czsz = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ',', '.', '@', '_', '-'};
                        break;
                    case 1:
                        czsz = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                        break;
                    case 2:
                        czsz = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
                        break;
                    case 3:
                        czsz = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
                        break;
                    case 4:
                        czsz = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ',', '.', '@', '_', '-'};
                        break;
                    case 5:
                        czsz = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', 'X'};
                        break;
                }
                return czsz;
            }

            public int getInputType() {
                if (touchStyle == 1 || touchStyle == 5 || touchStyle == 3) {
                    return InputType.TYPE_CLASS_NUMBER;
                }
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    /**
     * Login type 6 request carrying the username as given and the password encrypted by DesProxy
     * under RANDOM_KEY; the progress message is handed to the callback.
     */
    final void userLogin(final String uname, final String pwd) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setLoginType(6);
        authRequest.setUserName(uname);
        authRequest.setPassword(DesProxy.encrypt(pwd, this.baseTab.mAct.RANDOM_KEY));
        ResStrings.init(this.baseTab.mAct.mActivity);
        String progressMsg = ResStrings.getString("pay_active_activing");
        PayManager.getInstance().send(this.baseTab.mAct, authRequest, new RequestCallback(this.baseTab.mAct.mActivity, progressMsg) {
            @Override
            public void onPostExeute(BaseResponse resp) {
                super.onPostExeute(resp);
                // A null reply and a non-zero code are both treated as failure.
                if (resp == null || resp.getCode() != 0) {
                    // The server's errorMsg is preferred. When it is empty, the
                    // network-unavailable string is used instead and written back into resp, so
                    // later readers of that reply see the same text.
                    String errorMsg = resp != null ? resp.errorMsg : null;
                    if (TextUtils.isEmpty(errorMsg)) {
                        ResStrings.init(SwitchAccount.this.baseTab.mAct.mActivity);
                        errorMsg = ResStrings.getString("pay_network_unconnent");
                        if (resp != null) {
                            resp.errorMsg = errorMsg;
                        }
                    }
                    new PayDialog(SwitchAccount.this.baseTab.mAct.mActivity).setMessage(errorMsg).setSingleButton().setButtonListener(new PayDialog.ButtonClickListener() {
                        public void onLeftButtonClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                // The cast requires the success reply to be a UserInfoResponse; any other type
                // throws ClassCastException.
                UserInfoResponse userInfo = (UserInfoResponse) resp;
                String str;
                String userDC = DesProxy.decrypt(userInfo.getEncryptedDc(), SwitchAccount.this.baseTab.mAct.RANDOM_KEY);
                if (userDC == null) {
                    Logger.log("UserActiveHelper", "userLogin()", "dec userDC failed, in uaerAuth resp");
                }
                // deviceId|imsi|userDC, or deviceId|userDC when the IMSI is empty; a null userDC
                // from a failed decrypt appears as "null".
                String DC = TextUtils.isEmpty(DeviceInfo.getImsi(SwitchAccount.this.baseTab.mAct.mActivity)) ? DeviceInfo.getDeviceId(SwitchAccount.this.baseTab.mAct.mActivity) + "|" + userDC : DeviceInfo.getDeviceId(SwitchAccount.this.baseTab.mAct.mActivity) + "|" + DeviceInfo.getImsi(SwitchAccount.this.baseTab.mAct.mActivity) + "|" + userDC;
                CacheFlagManager.getInstance().saveContext(SwitchAccount.this.baseTab.mAct.mActivity);
                str = "save dc: " + DC;
                // IFACTIVE is only raised here, never cleared, so an already active session stays
                // active after an inactive login.
                if (userInfo.active == 1) {
                    SwitchAccount.this.baseTab.mAct.IFACTIVE = true;
                }
                // A negative balance leaves the activity's balance unchanged and stores 0: balance
                // -1 stores 0, while balance 30 sets both the activity and the store to 30.
                int balance = 0;
                if (userInfo.balance >= 0) {
                    SwitchAccount.this.baseTab.mAct.setmBalance(userInfo.balance);
                    balance = userInfo.balance;
                }
                // BalanceStore is reset rather than loaded, so the previous account's stored
                // values are dropped before the new state, balance and name are written and saved.
                BalanceStore.getInstance().reset(SwitchAccount.this.baseTab.mAct.mActivity);
                BalanceStore.getInstance().setLoginState(userInfo.active);
                BalanceStore.getInstance().setBalance(balance);
                String loginName = userInfo.loginName;
                // An empty login name is stored as "" and LOGINNAME keeps its previous value.
                if (TextUtils.isEmpty(loginName)) {
                    BalanceStore.getInstance().setLoginName("");
                } else {
                    SwitchAccount.this.baseTab.mAct.LOGINNAME = loginName;
                    BalanceStore.getInstance().setLoginName(loginName);
                }
                BalanceStore.getInstance().save(SwitchAccount.this.baseTab.mAct.mActivity);
                // A set callBack takes over here; otherwise the tab returns to its top and pricing
                // is refreshed with false.
                if (SwitchAccount.this.callBack != null) {
                    SwitchAccount.this.callBack.onCallBack();
                    return;
                }
                SwitchAccount.this.baseTab.back2Top();
                SwitchAccount.this.baseTab.mAct.remotePricing(false);
            }
        });
    }

    /**
     * Shorthand for the owning PayActivity, used by init() for the balance and activation checks.
     */
    public PayActivity getActivity() {
        return this.baseTab.mAct;
    }

    /**
     * Call once after construction: inflates the login layout into rootView and wires the
     * registration link, checkbox and submit button.
     */
    public void init() {
        this.layoutView = LoginLayout.buildLoginView(this.baseTab.mAct.mActivity);
        this.rootView.addView(this.layoutView);
        // Without adjustLayout the form gets dpToPx margins of 15 at the sides, 20 on top and 5 at
        // the bottom, and the check row gets the same 15 side margins.
        if (!DeviceConfig.adjustLayout) {
            LinearLayout switch_account = (LinearLayout) this.layoutView.findViewById(ResUtils.getId("switch_account"));
            LinearLayout.LayoutParams switch_accountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginTop = DensityUtil.dpToPx(5.0f, this.baseTab.mAct.mActivity);
            int margin = DensityUtil.dpToPx(15.0f, this.baseTab.mAct.mActivity);
            switch_accountParams.setMargins(margin, DensityUtil.dpToPx(20.0f, this.baseTab.mAct.mActivity), margin, marginTop);
            switch_account.setLayoutParams(switch_accountParams);
            RelativeLayout checkRL = (RelativeLayout) this.layoutView.findViewById(ResUtils.getId("check"));
            LinearLayout.LayoutParams checkRLparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkRLparams.setMargins(margin, 0, margin, 0);
            checkRL.setLayoutParams(checkRLparams);
        }
        TextView accountText = (TextView) this.layoutView.findViewById(ResUtils.getId("pay_account_text"));
        ResStrings.init(this.baseTab.mAct.mActivity);
        accountText.setText(ResStrings.getString("pay_aibeibi", ResUtils.getString("pay_account_user")));
        // The switch tip is filled only when the activity holds a positive balance and is not yet
        // active.
        if (getActivity().mBalance > 0 && !getActivity().IFACTIVE) {
            this.tips = (TextView) this.layoutView.findViewById(ResUtils.getId("tips"));
            this.tips.setText(ResUtils.getString("pay_switch_msg"));
        }
        this.pwdCB = (CheckBox) this.layoutView.findViewById(ResUtils.getId("display_pwd_check"));
        this.pwdCB.setChecked(false);
        final EditText accountET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_account"));
        ResStrings.init(this.baseTab.mAct.mActivity);
        accountET.setHint(ResStrings.getString("pay_please_input_account", ResUtils.getString("pay_account_user")));
        final EditText pwdET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_pwd"));
        Button submit = (Button) this.layoutView.findViewById(ResUtils.getId("submit"));
        // The registration link delegates to the activity's goSetAccount.
        this.layoutView.findViewById(ResUtils.getId("regUser")).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SwitchAccount.this.baseTab.mAct.goSetAccount();
            }
        });
        // Checking shows the password through the style-0 filter; unchecking restores masked text
        // input.
        this.pwdCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SwitchAccount.this.setEditTextTextStyle(pwdET, 0);
                    return;
                }
                pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        submit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The password is trimmed, and the username is trimmed and lower-cased, before the
                // checks and the request.
                String pwdStr = pwdET.getText().toString().trim();
                String userNameStr = accountET.getText().toString().trim().toLowerCase();
                // checkAccount gates everything. Results 0, 1 and 2 from checkPwd give the empty,
                // format and length toasts, and any other result calls userLogin.
                if (SwitchAccount.this.baseTab.mAct.checkAccount(userNameStr)) {
                    int checkResult = FenteNixUtils.checkPwd(pwdStr, FenteNixUtils.spe_char);
                    if (checkResult == 0) {
                        ResStrings.init(SwitchAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SwitchAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_pwd_null"), Toast.LENGTH_SHORT).show();
                    } else if (checkResult == 1) {
                        ResStrings.init(SwitchAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SwitchAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_pwd_fomart_err"), Toast.LENGTH_SHORT).show();
                    } else if (checkResult == 2) {
                        ResStrings.init(SwitchAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SwitchAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_pwd_length_err"), Toast.LENGTH_SHORT).show();
                    } else {
                        SwitchAccount.this.userLogin(userNameStr, pwdStr);
                    }
                }
            }
        });
    }
}
