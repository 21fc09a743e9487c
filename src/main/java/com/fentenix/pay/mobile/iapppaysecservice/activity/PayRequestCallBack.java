package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.BaseRequestTask;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;
import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * 支付界面的请求回调：显示进度框，成功(返回码0)时onSuccess，否则提示错误信息后支付失败
 */
public abstract class PayRequestCallBack extends BaseRequestTask
{
	private Activity mAct;
	
	public PayRequestCallBack(Activity activity, String tip)
	{
		super(activity, tip);
		this.mAct = activity;
	}
	
	@Override
	public void onPostExeute(BaseResponse response)
	{
		super.onPostExeute(response);
		if ( response != null && response.getRetCode() == 0 )
		{
			onSuccess(response);
		} else
		{
			String message = response != null ? response.errorMsg : null;
			if ( TextUtils.isEmpty(message) )
			{
				ResourceHelper.init( mAct );
				message = ResourceHelper.getString("pay_network_unconnent");
			}
			new AlertDialogHelper(mAct).setMessage(message).noCancel().setOkListener(new AlertDialogHelper.OnClickListener()
			{
				@Override
				public void onOKClick(DialogInterface dialog, boolean isChecked)
				{
					PayActivity.getInstance().payFail();
				}
			}).show();
		}
	}
	
	public abstract void onSuccess(BaseResponse response);
}
