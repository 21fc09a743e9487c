/*
 * Handles the server's reply to a phone-number registration by branching on the result code. On
 * code 0 it marks the host activity as active and stores the returned login name on the activity.
 * It also loads, updates and saves the login state through BalanceStore. It then either runs the
 * account's callback or sends the tab back to its top page, requesting remote pricing when the
 * active flag was 1. Code 113 schedules a retry until the static PhoneRegAccount.sendCount passes
 * 3, then offers to send an SMS instead. Codes 103 and any other code show a toast.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserActiveResponse;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;

/**
 * Runs as a BaseRequestTask: the constructor passes the activity and message to the base class,
 * and onPostExeute receives the parsed reply.
 */
class PhoneRegisterTask extends BaseRequestTask
{

    /**
     * Every piece of state this task touches (baseTab, callBack, mHandler) is reached through this
     * account.
     */
    final PhoneRegAccount account;

    PhoneRegisterTask(PhoneRegAccount phoneRegAccount, Activity activity, String message)
    {
        super(activity, message);
        account=phoneRegAccount;
    }

    @Override
    public void onPostExeute(BaseResponse baseresponse)
    {
        // Code 0 is success; the cast to UserActiveResponse below throws ClassCastException if a
        // success reply is of another type.
        if (baseresponse.getResultCode()==0)
        {
        	// Clears the shared retry counter so the next registration attempt starts counting
        	// from zero.
        	PhoneRegAccount.sendCount = 0;
            dismissPD();
            UserActiveResponse useractiveresponse = (UserActiveResponse)baseresponse;
            boolean flag;
            // Active flag 1 enables the decryption step and, when there is no callback, the
            // remotePricing(false) call.
            if (useractiveresponse.getActiveFlag()==1)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (flag)
            {
                // Decrypts with the activity's RANDOM_KEY; a null result is logged under the
                // userActive() tag.
                String regDC = DesProxy.decrypt(useractiveresponse.getEncryptedDc(), account.baseTab.mAct.RANDOM_KEY);
                if(regDC==null)
                	Logger.log("UserActiveHelper", "userActive()", "dec userDC failed, in uaerActive resp");
                String cdcTemp = "";
                if (TextUtils.isEmpty(DeviceInfo.getImsi(account.baseTab.mAct.mActivity)))
				{
					cdcTemp = new StringBuilder().append(
							DeviceInfo.getDeviceId(account.baseTab.mAct.mActivity)).append(
							"|").append(regDC).toString();
				} else
				{
					cdcTemp = new StringBuilder().append(
							DeviceInfo.getDeviceId(account.baseTab.mAct.mActivity)).append(
							"|").append(DeviceInfo.getImsi(account.baseTab.mAct.mActivity))
							.append("|").append(regDC).toString();
				}
                
				CacheFlagManager.getInstance().saveContext(account.baseTab.mAct.mActivity);
				String saveMessage = "save dc: " + cdcTemp;
            }
            account.baseTab.mAct.IFACTIVE = true;
            String LOGINNAME = useractiveresponse.loginName;
            account.baseTab.mAct.LOGINNAME = LOGINNAME;
            BalanceStore.getInstance().load(account.baseTab.mAct.mActivity);
            BalanceStore.getInstance().setLoginState(1);
            BalanceStore.getInstance().setLoginName(useractiveresponse.loginName);
            BalanceStore.getInstance().save(account.baseTab.mAct.mActivity);
            // A callback on the account takes over what happens next; only without one does the
            // tab return to its top page.
            if (account.callBack != null)
                account.callBack.onCallBack();
            else
            {
            	account.baseTab.back2Top();
            	if (flag)
                	account.baseTab.mAct.remotePricing(false);
            }
        } else if (baseresponse.getResultCode() == 113) {
			dismissPD();
			if (++PhoneRegAccount.sendCount > 3) {
				PhoneRegAccount.sendCount = 0;
				new AlertDialogHelper(account.baseTab.mAct.mActivity)
						.setMessage(
								ResourceHelper
										.getInstance(account.baseTab.mAct.mActivity).getString(
												"pay_sms_not_reach_50")).hideTitle()
						.setPositiveButton(
								ResourceHelper
										.getInstance(account.baseTab.mAct.mActivity)
										.getString("pay_sms_send_50"),
								new DialogInterface.OnClickListener() {
									// Opens the SMS app on a number and body taken from string
									// resources; the user still has to send the message.
									public void onClick(DialogInterface dialog,
											int which) {
										Intent localIntent = new Intent(
												Intent.ACTION_SENDTO, Uri
														.parse("smsto:"
																+ ResourceHelper
																		.getInstance(
																				account.baseTab.mAct.mActivity)
																		.getString(
																				"sms_code_phone_50")));
										localIntent.putExtra("sms_body",
												ResourceHelper
														.getInstance(
																account.baseTab.mAct.mActivity)
														.getString("sms_code_content_50"));
										account.baseTab.mAct.mActivity
												.startActivity(localIntent);
									}
								})
						.setNegativeButton(ResourceHelper.getInstance(account.baseTab.mAct.mActivity)
								.getString("pay_sms_cancel_50"),
								new DialogInterface.OnClickListener() {
									// Cancel does nothing beyond the dialog closing.
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				// Posts message 1 to the account's handler after 3000 ms; sendCount is left as is
				// so the next 113 reply is counted.
				account.mHandler.sendEmptyMessageDelayed(1, 3000L);
			}
		} else if (baseresponse.getResultCode() == 103) {
			// Code 103 resets the counter and shows the pay_exist_phone_50 string as a toast.
			PhoneRegAccount.sendCount = 0;
			dismissPD();
			Toast.makeText(
					account.baseTab.mAct.mActivity,
					ResourceHelper.getInstance(account.baseTab.mAct.mActivity).getString(
							"pay_exist_phone_50"), Toast.LENGTH_SHORT).show();
		} 
        else{
        	// Any code other than 0, 113 or 103 resets the counter and shows the pay_reg_fail_50
        	// string.
        	PhoneRegAccount.sendCount = 0;
			dismissPD();
			Toast.makeText(
					account.baseTab.mAct.mActivity,
					ResourceHelper.getInstance(account.baseTab.mAct.mActivity).getString(
							"pay_reg_fail_50"), Toast.LENGTH_SHORT).show();
        }
    }
}
