/*
 * Handles the reply to a username registration. The base class's onPostExeute runs first for every
 * result code, and only code 0 is handled further. On success it runs the same activation steps as
 * the phone registration task. It records the username given to the constructor as the login name
 * instead of reading one from the response.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserActiveResponse;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.CacheFlagManager;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.fentenix.pay.mobile.iapppaysecservice.utils.BalanceStore;

class UserNameRegisterTask extends BaseRequestTask
{

    final SetAccount account;

    /**
     * Name saved as the login name on success; the response's loginName field is not read in this
     * class.
     */
    final String username;

    UserNameRegisterTask(SetAccount setAccount, Activity activity, String message, String username)
    {
        super(activity, message);
        account=setAccount;
        this.username=username;
    }

    @Override
    public void onPostExeute(BaseResponse baseresponse)
    {
        // The base handling runs before the result code is checked, so it applies to failures as
        // well as successes.
        super.onPostExeute(baseresponse);
        if (baseresponse.getResultCode()==0)
        {
            UserActiveResponse useractiveresponse = (UserActiveResponse)baseresponse;
            boolean flag;
            // Active flag 1 enables decryption and the remotePricing(false) call made when there
            // is no callback.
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
            // Both the activity field and BalanceStore receive the constructor's username.
            account.baseTab.mAct.LOGINNAME = username;
            BalanceStore.getInstance().load(account.baseTab.mAct.mActivity);
            BalanceStore.getInstance().setLoginState(1);
            BalanceStore.getInstance().setLoginName(username);
            BalanceStore.getInstance().save(account.baseTab.mAct.mActivity);
            // A callback set on the account replaces the default of returning the tab to its top
            // page.
            if (account.callBack != null)
                account.callBack.onCallBack();
            else
            {
            	account.baseTab.back2Top();
            	if (flag)
                	account.baseTab.mAct.remotePricing(false);
            }
        }
    }
}
