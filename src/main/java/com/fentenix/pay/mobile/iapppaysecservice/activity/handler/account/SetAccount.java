/*
 * Builds the account registration form, validates the username and two passwords, and registers
 * the account with the server. The constructor only stores the tab and parent; init() must run
 * before the form exists or layoutView is set. An optional protocol row, enabled by the helper's
 * "protocolswitch" setting, has to be ticked before a submit goes further. A valid submit reaches
 * userActive, which sends a type 2 AccountRequest; its callback updates the activity's login
 * fields and the persisted BalanceStore, then hands control to callBack or returns the tab to its
 * top.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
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
import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.AccountLayoutBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FenteNixUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.protocol.bean.UserCredential;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserActiveResponse;

public class SetAccount {
    /**
     * When set, it is invoked after a successful registration in place of back2Top and
     * remotePricing.
     */
    public ICallBack callBack = null;
    BaseTab baseTab;
    /**
     * Protocol agreement checkbox, read at submit time only while the protocol switch is on.
     */
    CheckBox protocolCB;
    private View protocolLy;
    private TextView protocolTV;
    private CheckBox pwdCB;
    /**
     * Parent that init() attaches the layout to.
     */
    private ViewGroup rootView;
    public View layoutView;

    /**
     * Stores references only; call init() before using layoutView or the form.
     */
    public SetAccount(BaseTab baseTab, ViewGroup rootView) {
        this.baseTab = baseTab;
        this.rootView = rootView;
    }

    /**
     * Installs a key listener limited by touchStyle: 0 and 4 allow digits, letters and ,.@_-, 1
     * digits, 2 letters, 3 digits and a dot, 5 digits plus x and X, and other values give a null
     * set. Styles 1, 3 and 5 report number input and the rest plain text, so applying style 0
     * drops the password variation and shows the text.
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
     * Sends a type 2 AccountRequest carrying the username as given and the password encrypted by
     * DesProxy under RANDOM_KEY; the submit handler passes the username already trimmed and
     * lower-cased.
     */
    final void userActive(final String uname, final String pwd) {
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setType(2);
        UserCredential mCredential = new UserCredential();
        mCredential.setUsername(uname);
        mCredential.setPassword(DesProxy.encrypt(pwd, this.baseTab.mAct.RANDOM_KEY));
        accountRequest.setCredential(mCredential);
        ResStrings.init(this.baseTab.mAct.mActivity);
        String progressMsg = ResStrings.getString("pay_active_reging");
        PayManager.getInstance().send(this.baseTab.mAct, accountRequest, new RequestCallback(this.baseTab.mAct.mActivity, progressMsg) {
            @Override
            public void onPostExeute(BaseResponse resp) {
                String str;
                super.onPostExeute(resp);
                // Only code 0 changes any state; other codes leave the form as it is, with nothing
                // beyond the superclass handling.
                if (resp.getCode() == 0) {
                    UserActiveResponse respon = (UserActiveResponse) resp;
                    // An active flag of exactly 1 is the only value treated as active.
                    boolean active = respon.getActiveFlag() == 1;
                    if (active) {
                        // A failed decrypt yields null, which is logged and processing continues,
                        // so the device string then ends in "null".
                        String userDC = DesProxy.decrypt(respon.getEncryptedDc(), SetAccount.this.baseTab.mAct.RANDOM_KEY);
                        if (userDC == null) {
                            Logger.log("UserActiveHelper", "userActive()", "dec userDC failed, in uaerActive resp");
                        }
                        // The device string is deviceId|imsi|userDC, or deviceId|userDC when the
                        // IMSI is empty; device "D1", IMSI "" and userDC "U" give "D1|U".
                        String DC = TextUtils.isEmpty(DeviceInfo.getImsi(SetAccount.this.baseTab.mAct.mActivity)) ? DeviceInfo.getDeviceId(SetAccount.this.baseTab.mAct.mActivity) + "|" + userDC : DeviceInfo.getDeviceId(SetAccount.this.baseTab.mAct.mActivity) + "|" + DeviceInfo.getImsi(SetAccount.this.baseTab.mAct.mActivity) + "|" + userDC;
                        CacheFlagManager.getInstance().saveContext(SetAccount.this.baseTab.mAct.mActivity);
                        str = "save dc: " + DC;
                    }
                    // These steps run for every code 0 reply, active or not: the activity is
                    // marked active and remembers the name, then BalanceStore is loaded, set to
                    // login state 1 with the name, and saved. Loading first keeps the other stored
                    // values.
                    SetAccount.this.baseTab.mAct.IFACTIVE = true;
                    SetAccount.this.baseTab.mAct.LOGINNAME = uname;
                    BalanceStore.getInstance().load(SetAccount.this.baseTab.mAct.mActivity);
                    BalanceStore.getInstance().setLoginState(1);
                    BalanceStore.getInstance().setLoginName(uname);
                    BalanceStore.getInstance().save(SetAccount.this.baseTab.mAct.mActivity);
                    // A set callBack ends the flow here; otherwise the tab returns to its top and,
                    // only for an active reply, remotePricing(false) runs.
                    if (SetAccount.this.callBack != null) {
                        SetAccount.this.callBack.onCallBack();
                        return;
                    }
                    SetAccount.this.baseTab.back2Top();
                    if (active) {
                        SetAccount.this.baseTab.mAct.remotePricing(false);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Call once after construction: inflates the account layout, attaches it to rootView and wires
     * the checkboxes, protocol link and submit button.
     */
    public void init() {
        this.layoutView = AccountLayoutBuilder.createAccountLayout(this.baseTab.mAct.mActivity);
        this.rootView.addView(this.layoutView);
        // Without adjustLayout the form gets dpToPx margins of 15 at the sides, 20 on top and 5 at
        // the bottom, and the check row gets the same 15 side margins.
        if (!DeviceConfig.adjustLayout) {
            LinearLayout set_account = (LinearLayout) this.layoutView.findViewById(ResUtils.getId("set_account"));
            LinearLayout.LayoutParams set_accountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginTop = DensityUtil.dpToPx(5.0f, this.baseTab.mAct.mActivity);
            int margin = DensityUtil.dpToPx(15.0f, this.baseTab.mAct.mActivity);
            set_accountParams.setMargins(margin, DensityUtil.dpToPx(20.0f, this.baseTab.mAct.mActivity), margin, marginTop);
            set_account.setLayoutParams(set_accountParams);
            RelativeLayout checkRL = (RelativeLayout) this.layoutView.findViewById(ResUtils.getId("check"));
            LinearLayout.LayoutParams checkRLparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkRLparams.setMargins(margin, 0, margin, 0);
            checkRL.setLayoutParams(checkRLparams);
        }
        TextView accountText = (TextView) this.layoutView.findViewById(ResUtils.getId("pay_account_text"));
        ResStrings.init(this.baseTab.mAct.mActivity);
        // The label is the "pay_aibeibi" string formatted with the account-user string from
        // ResUtils; the input hint below uses the same argument.
        accountText.setText(ResStrings.getString("pay_aibeibi", ResUtils.getString("pay_account_user")));
        this.pwdCB = (CheckBox) this.layoutView.findViewById(ResUtils.getId("display_pwd_check"));
        this.pwdCB.setChecked(false);
        this.protocolCB = (CheckBox) this.layoutView.findViewById(ResUtils.getId("protocol_check"));
        this.protocolTV = (TextView) this.layoutView.findViewById(ResUtils.getId("protocol_tv"));
        this.protocolLy = this.layoutView.findViewById(ResUtils.getId("protocol_check_ly"));
        // The protocol row is shown only when the helper's "protocolswitch" value is exactly
        // "true"; a missing value defaults to "false" and hides the row.
        if ("true".equals(this.baseTab.mAct.mHelper.getString("protocolswitch", "false"))) {
            // The agreement address comes from the helper's "xieyi" value, with a built-in default
            // when it is unset.
            final String xy = this.baseTab.mAct.mHelper.getString("xieyi", "http://www.payservice.example/");
            this.protocolLy.setVisibility(View.VISIBLE);
            // Rendered as an HTML anchor to that address; the click listener below opens it with
            // an ACTION_VIEW intent.
            this.protocolTV.setText(Html.fromHtml("<a href=\"" + xy + "\">同意服务协议</a>"));
            this.protocolTV.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(xy));
                    SetAccount.this.baseTab.mAct.mActivity.startActivity(intent);
                }
            });
        } else {
            this.protocolLy.setVisibility(View.GONE);
        }
        final EditText accountET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_account"));
        final EditText pwdET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_pwd"));
        final EditText confirmET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_confirm_pwd"));
        ResStrings.init(this.baseTab.mAct.mActivity);
        accountET.setHint(ResStrings.getString("pay_please_input_account", ResUtils.getString("pay_account_user")));
        // Checking shows both password fields through the style-0 filter and unchecking restores
        // masked text input; the account field is never changed.
        this.pwdCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SetAccount.this.setEditTextTextStyle(pwdET, 0);
                    SetAccount.this.setEditTextTextStyle(confirmET, 0);
                    return;
                }
                pwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        ((Button) this.layoutView.findViewById(ResUtils.getId("submit"))).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The username is trimmed and lower-cased, so "  Bob " is validated and sent as
                // "bob"; passwords are only trimmed.
                String userNameStr = accountET.getText().toString().trim().toLowerCase();
                String pwdStr = pwdET.getText().toString().trim();
                String confirmStr = confirmET.getText().toString().trim();
                // The switch is read again at click time; when it is on and the box is unticked, a
                // toast asks for agreement and no other check runs.
                if ("true".equals(SetAccount.this.baseTab.mAct.mHelper.getString("protocolswitch", "false")) && !SetAccount.this.protocolCB.isChecked()) {
                    ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                    Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_please_check_protocol_check"), Toast.LENGTH_SHORT).show();
                } else if (SetAccount.this.baseTab.mAct.checkAccount(userNameStr)) {
                    // Results 0, 1 and 2 on the first password give the empty, format and length
                    // toasts; any other result moves on to the confirmation.
                    int checkResult = FenteNixUtils.checkPwd(pwdStr, FenteNixUtils.spe_char);
                    if (checkResult == 0) {
                        ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_null"), Toast.LENGTH_SHORT).show();
                    } else if (checkResult == 1) {
                        ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_fomart_err"), Toast.LENGTH_SHORT).show();
                    } else if (checkResult == 2) {
                        ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                        Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_first_pwd_length_err"), Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirmation is checked only for result 0; other results fall to the
                        // equality test, which reports any difference from the accepted first
                        // password.
                        checkResult = FenteNixUtils.checkPwd(confirmStr, FenteNixUtils.spe_char);
                        if (checkResult == 0) {
                            ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                            Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_confirm_pwd_null"), Toast.LENGTH_SHORT).show();
                        } else if (confirmStr.equals(pwdStr)) {
                            // Registration is sent only when both entries match exactly after
                            // trimming.
                            SetAccount.this.userActive(userNameStr, pwdStr);
                        } else {
                            ResStrings.init(SetAccount.this.baseTab.mAct.mActivity);
                            Toast.makeText(SetAccount.this.baseTab.mAct.mActivity, ResStrings.getString("pay_two_pwd_diff"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
}
