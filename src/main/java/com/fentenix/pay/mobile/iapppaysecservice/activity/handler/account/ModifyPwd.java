/*
 * Builds the change-password form inside a tab's root view, validates the three entered passwords
 * and sends the change to the server. The constructor inflates and wires the form at once, so the
 * object is usable as soon as it exists. A checkbox switches the three fields between masked input
 * and a visible, character-filtered key listener through setEditTextTextStyle. On submit the old,
 * new and confirm values are checked in that order with FenteNixUtils.checkPwd and equality tests,
 * and the first failure opens a one-button PayDialog and stops. If all pass, both passwords are
 * encrypted with DesProxy under the activity's RANDOM_KEY, packed in an AccountRequest and sent
 * through PayManager, whose callback shows a toast and, on success, returns the tab to its top.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResStrings;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ModifyPwdLayout;
import com.fentenix.pay.mobile.iapppaysecservice.service.PayManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.FenteNixUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.protocol.bean.UserCredential;
import com.fentenix.pay.mobile.protocol.request.AccountRequest;
import com.fentenix.pay.mobile.response.BaseResponse;

public class ModifyPwd {
    /**
     * Owning tab; its mAct supplies the activity, the RANDOM_KEY and the navigation used
     * throughout.
     */
    BaseTab baseTab;
    /**
     * Root of the inflated form, attached to the given parent in initView.
     */
    public View layoutView;
    /**
     * Show-password checkbox; it is set unchecked before its listener is attached, so that reset
     * triggers no input-type change.
     */
    private CheckBox pwdCB;

    /**
     * baseTab must be assigned before initView runs, because initView reads baseTab.mAct for every
     * view and dimension.
     */
    public ModifyPwd(BaseTab baseTab, ViewGroup rootView) {
        this.baseTab = baseTab;
        initView(rootView);
    }

    /**
     * Installs a key listener that accepts only a fixed character set chosen by touchStyle. Styles
     * 0 and 4 allow digits, letters and ,.@_-, style 1 digits, style 2 letters, style 3 digits and
     * a dot, and style 5 digits plus x and X. Setting a key listener also applies its input type,
     * so style 0 here replaces the masked password type with plain text and makes the entry
     * visible.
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
                // Null for any touchStyle outside 0 to 5.
                return czsz;
            }

            // Styles 1, 3 and 5 report the number class and all others the text class; neither
            // carries the password variation, which is why applying this listener unmasks the
            // field.
            public int getInputType() {
                if (touchStyle == 1 || touchStyle == 5 || touchStyle == 3) {
                    return InputType.TYPE_CLASS_NUMBER;
                }
                return InputType.TYPE_CLASS_TEXT;
            }
        });
    }

    protected void initView(ViewGroup rootView) {
        // The layout must be attached to rootView before any lookup, since every findViewById
        // below goes through layoutView.
        this.layoutView = ModifyPwdLayout.inflate(this.baseTab.mAct.mActivity);
        rootView.addView(this.layoutView);
        // When DeviceConfig.adjustLayout is false the form container gets explicit margins: dpToPx
        // of 15 on left and right, 20 on top and 5 on bottom, at full width and wrapped height.
        if (!DeviceConfig.adjustLayout) {
            LinearLayout modifypwd = (LinearLayout) this.layoutView.findViewById(ResUtils.getId("modifypwd"));
            LinearLayout.LayoutParams modifypwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginTop = DensityUtil.dpToPx(5.0f, this.baseTab.mAct.mActivity);
            int margin = DensityUtil.dpToPx(15.0f, this.baseTab.mAct.mActivity);
            modifypwdParams.setMargins(margin, DensityUtil.dpToPx(20.0f, this.baseTab.mAct.mActivity), margin, marginTop);
            modifypwd.setLayoutParams(modifypwdParams);
        }
        this.pwdCB = (CheckBox) this.layoutView.findViewById(ResUtils.getId("display_pwd_check"));
        // Under the same flag the checkbox wraps its content and gets dpToPx of 15 as its left and
        // right margins.
        if (!DeviceConfig.adjustLayout) {
            LinearLayout.LayoutParams pwdCBParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin1 = DensityUtil.dpToPx(15.0f, this.baseTab.mAct.mActivity);
            pwdCBParams.setMargins(margin1, 0, margin1, 0);
            this.pwdCB.setLayoutParams(pwdCBParams);
        }
        this.pwdCB.setChecked(false);
        final EditText oldPwdET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_old_pwd"));
        final EditText newPwdET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_new_pwd"));
        final EditText confirmPwdET = (EditText) this.layoutView.findViewById(ResUtils.getId("pay_confirm_pwd"));
        Button submitBT = (Button) this.layoutView.findViewById(ResUtils.getId("submit"));
        // Checked: all three fields get the style-0 listener, which shows their text and limits
        // typing to digits, letters and ,.@_-. Unchecked: all three return to masked text input.
        this.pwdCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ModifyPwd.this.setEditTextTextStyle(oldPwdET, 0);
                    ModifyPwd.this.setEditTextTextStyle(newPwdET, 0);
                    ModifyPwd.this.setEditTextTextStyle(confirmPwdET, 0);
                    return;
                }
                oldPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        submitBT.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // All three values are trimmed, so leading or trailing spaces never reach
                // validation or the request.
                String oldPwdStr = oldPwdET.getText().toString().trim();
                String newPwdStr = newPwdET.getText().toString().trim();
                String confirmPwdStr = confirmPwdET.getText().toString().trim();
                // A new message view is built on every click; whichever error is found becomes its
                // text, and it is shown as the custom view of a one-button PayDialog.
                TextView tx = new TextView(ModifyPwd.this.baseTab.mAct.mActivity);
                tx.setMaxLines(10);
                tx.setGravity(Gravity.CENTER_VERTICAL);
                int left = DensityUtil.dpToPx(10.0f, ModifyPwd.this.baseTab.mAct.mActivity);
                int bottom = DensityUtil.dpToPx(5.0f, ModifyPwd.this.baseTab.mAct.mActivity);
                tx.setPadding(left, bottom, left, bottom);
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                tx.setTextColor(-1);
                // checkPwd results 0, 1 and 2 select the empty, format and length messages for the
                // old password; any other result falls to default and validation moves on to the
                // new password.
                switch (FenteNixUtils.checkPwd(oldPwdStr, FenteNixUtils.spe_char)) {
                    case 0:
                        ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                        tx.setText(ResStrings.getString("pay_old_pwd_null"));
                        new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                            public void onLeftButtonClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                        // Returning after each dialog means only the first problem found is ever
                        // reported.
                        return;
                    case 1:
                        ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                        tx.setText(ResStrings.getString("pay_setting_old_pwd_fomart_err"));
                        new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                            public void onLeftButtonClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                        return;
                    case 2:
                        ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                        tx.setText(ResStrings.getString("pay_old_pwd_length_err"));
                        new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                            public void onLeftButtonClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                        return;
                    default:
                        // The new password goes through the same three result codes, with its own
                        // message keys.
                        switch (FenteNixUtils.checkPwd(newPwdStr, FenteNixUtils.spe_char)) {
                            case 0:
                                ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                tx.setText(ResStrings.getString("pay_first_pwd_null"));
                                new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                    public void onLeftButtonClick(DialogInterface dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                return;
                            case 1:
                                ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                tx.setText(ResStrings.getString("pay_first_pwd_fomart_err"));
                                new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                    public void onLeftButtonClick(DialogInterface dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                return;
                            case 2:
                                ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                tx.setText(ResStrings.getString("pay_first_pwd_length_err"));
                                new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                    public void onLeftButtonClick(DialogInterface dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                return;
                            default:
                                // Only result 0 is handled for the confirmation; any other result
                                // reaches the equality checks below, so a confirmation that
                                // differs from the accepted new password is reported as a mismatch
                                // rather than by format or length.
                                switch (FenteNixUtils.checkPwd(confirmPwdStr, FenteNixUtils.spe_char)) {
                                    case 0:
                                        ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                        tx.setText(ResStrings.getString("pay_confirm_pwd_null"));
                                        new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                            public void onLeftButtonClick(DialogInterface dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                        return;
                                    default:
                                        // Mismatch is tested before an unchanged password. If all
                                        // three pass checkPwd, old "abc123", new "abc123" and
                                        // confirm "abc124" give the mismatch message, while
                                        // confirm "abc123" gives the not-modified message.
                                        if (!confirmPwdStr.equals(newPwdStr)) {
                                            ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                            tx.setText(ResStrings.getString("pay_two_pwd_diff"));
                                            new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                                public void onLeftButtonClick(DialogInterface dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                            return;
                                        } else if (oldPwdStr.equals(newPwdStr)) {
                                            ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                            tx.setText(ResStrings.getString("pay_pwd_not_modify"));
                                            new PayDialog(ModifyPwd.this.baseTab.mAct.mActivity).setSingleButton().setCustomView(tx).setButtonListener(new PayDialog.ButtonClickListener() {
                                                public void onLeftButtonClick(DialogInterface dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                            return;
                                        } else {
                                            // Request type 4 whose credential holds the old
                                            // password in the password slot and the new one in
                                            // newpwd, both encrypted by DesProxy with the
                                            // activity's RANDOM_KEY.
                                            AccountRequest mReq = new AccountRequest();
                                            mReq.setType(4);
                                            UserCredential credential = new UserCredential();
                                            credential.setPassword(DesProxy.encrypt(oldPwdStr, ModifyPwd.this.baseTab.mAct.RANDOM_KEY));
                                            credential.setNewpwd(DesProxy.encrypt(newPwdStr, ModifyPwd.this.baseTab.mAct.RANDOM_KEY));
                                            mReq.setCredential(credential);
                                            ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                            String sendingMsg = ResStrings.getString("pay_sending_data");
                                            // The callback receives the activity and the sending
                                            // message at construction; the server's reply arrives
                                            // later in onPostExeute.
                                            PayManager.getInstance().send(ModifyPwd.this.baseTab.mAct, mReq, new RequestCallback(ModifyPwd.this.baseTab.mAct.mActivity, sendingMsg) {
                                                @Override
                                                public void onPostExeute(BaseResponse resp) {
                                                    // The superclass handler runs first for every reply,
                                                    // including a null one.
                                                    super.onPostExeute(resp);
                                                    // A null reply ends here with no toast from this
                                                    // method.
                                                    if (resp == null) {
                                                        return;
                                                    }
                                                    // Code 0 shows the success toast and back2Top leaves
                                                    // the form; any other code shows the failure toast
                                                    // and the form stays open.
                                                    if (resp.getCode() == 0) {
                                                        ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                                        Toast.makeText(ModifyPwd.this.baseTab.mAct.mActivity, ResStrings.getString("pay_pwd_modify_success"), Toast.LENGTH_SHORT).show();
                                                        ModifyPwd.this.baseTab.back2Top();
                                                        return;
                                                    }
                                                    ResStrings.init(ModifyPwd.this.baseTab.mAct.mActivity);
                                                    Toast.makeText(ModifyPwd.this.baseTab.mAct.mActivity, ResStrings.getString("pay_pwd_modify_fail"), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            return;
                                        }
                                }
                        }
                }
            }
        });
    }
}
