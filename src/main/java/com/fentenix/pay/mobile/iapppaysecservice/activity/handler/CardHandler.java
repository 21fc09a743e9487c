package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.tab.BaseTab;
import com.fentenix.pay.mobile.iapppaysecservice.adapter.ChargeGridAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.GameCardPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ListItemLayout;
import com.fentenix.pay.mobile.iapppaysecservice.utils.EditTextHelper;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;
import com.fentenix.pay.mobile.model.PayAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 点卡类支付页：选卡类型、面额，输入卡号、密码后由子类 cardPay 下单。
 * 子类在 onCreateAmountList 中填 mAmountLst（面额，元），在 onCreateIndex 中填 mTypeList/mDescList（卡类型编号/名称）
 */
public abstract class CardHandler extends BaseHandler
{
	protected List<String> mAmountLst = new ArrayList<String>();
	
	protected List<String> mTypeList  = new ArrayList<String>();
	
	protected List<String> mDescList  = new ArrayList<String>();
	
	protected int          mCardNum;
	
	protected PayAccount   mPayAccount;
	
	// 订单金额（分）
	protected int          mFee;
	
	private View           mRoot;
	
	private int            mTypeIndex;
	
	private int            mAmountIndex;
	
	private EditText       mCardNoEt;
	
	private EditText       mCardPwdEt;
	
	public CardHandler(BaseTab baseTab, String title, PayAccount account, int fee, View view)
	{
		super(baseTab, title, view);
		this.mPayAccount = account;
		this.mFee = fee;
	}
	
	/**
	 * 提交点卡支付：卡号、密码、卡类型编号、面额（元）
	 */
	protected abstract void cardPay(String no, String pwd, String type, String deno);
	
	protected void onCreateAmountList()
	{
	}
	
	/**
	 * 卡类型列表：横屏为左侧列表，竖屏为点击选择
	 */
	protected void onCreateIndex()
	{
		LinearLayout indexLy = (LinearLayout) mRoot.findViewById(ResUtils.getId("index_ly"));
		if ( indexLy != null )
		{
			for (int i = 0; i < mDescList.size(); i++)
			{
				View itemView = ListItemLayout.createListItemView(getActivity().mActivity);
				View item = itemView.findViewById(ResUtils.getId("item"));
				((TextView) itemView.findViewById(ResUtils.getId("item_text"))).setText(mDescList.get(i));
				final int index = i;
				item.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						selectType(index);
					}
				});
				indexLy.addView(itemView);
			}
		} else
		{
			View spr = mRoot.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
			spr.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new AlertDialog.Builder(getActivity().mActivity).setItems(
							mDescList.toArray(new String[mDescList.size()]), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							selectType(which);
						}
					}).show();
				}
			});
		}
	}
	
	@Override
	public void initRefresh()
	{
	}
	
	@Override
	protected void initView(View view)
	{
		mRoot = view;
		LinearLayout entryBar = (LinearLayout) view.findViewById(ResUtils.getId("entrybar"));
		View form = view;
		if ( entryBar != null )
		{
			entryBar.removeAllViews();
			form = GameCardPayLayout.createGameCardView(getActivity().mActivity);
			entryBar.addView(form);
		}
		onCreateAmountList();
		onCreateIndex();
		
		View cardNum = form.findViewById(ResUtils.getId("card_num"));
		View cardPwd = form.findViewById(ResUtils.getId("card_pwd"));
		((TextView) cardNum.findViewById(ResUtils.getId("tv"))).setText(ResUtils.getString("pay_szf_card_input_label"));
		((TextView) cardPwd.findViewById(ResUtils.getId("tv"))).setText(ResUtils.getString("pay_szf_pwd_input_label"));
		mCardNoEt = (EditText) cardNum.findViewById(ResUtils.getId("et"));
		mCardPwdEt = (EditText) cardPwd.findViewById(ResUtils.getId("et"));
		new EditTextHelper(mCardNoEt);
		new EditTextHelper(mCardPwdEt);
		
		GridView grid = (GridView) form.findViewById(ResUtils.getId("gamecard_denomination_grid"));
		final List<String> labels = new ArrayList<String>();
		for (String amount : mAmountLst)
		{
			labels.add(amount + "元");
		}
		if ( grid != null )
		{
			grid.setAdapter(new ChargeGridAdapter(getActivity(), labels));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					mAmountIndex = position;
				}
			});
		} else
		{
			View denoRow = form.findViewById(ResUtils.getId("gamecard_card_deno"));
			ResourceHelper.init(getActivity().mActivity);
			((TextView) denoRow.findViewById(ResUtils.getId("tv"))).setText(ResourceHelper.getString("pay_card_deno_label", ""));
			final EditText denoEt = (EditText) denoRow.findViewById(ResUtils.getId("et"));
			denoEt.setFocusable(false);
			if ( !labels.isEmpty() )
			{
				denoEt.setText(labels.get(0));
			}
			denoEt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					new AlertDialog.Builder(getActivity().mActivity).setItems(
							labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							mAmountIndex = which;
							denoEt.setText(labels.get(which));
						}
					}).show();
				}
			});
		}
		if ( !mDescList.isEmpty() )
		{
			selectType(0);
		}
		
		form.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submit();
			}
		});
	}
	
	private void selectType(int index)
	{
		mTypeIndex = index;
		LinearLayout indexLy = (LinearLayout) mRoot.findViewById(ResUtils.getId("index_ly"));
		if ( indexLy != null )
		{
			for (int i = 0; i < indexLy.getChildCount(); i++)
			{
				View itemView = indexLy.getChildAt(i);
				itemView.findViewById(ResUtils.getId("item")).setBackgroundColor(
						Color.parseColor(i == index ? "#3399ff" : "#00000000"));
				((TextView) itemView.findViewById(ResUtils.getId("item_text"))).setTextColor(
						Color.parseColor(i == index ? "#ffffff" : "#666666"));
			}
		} else
		{
			View spr = mRoot.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
			((TextView) spr.findViewById(android.R.id.text1)).setText(mDescList.get(index));
		}
	}
	
	private void submit()
	{
		String no = EditTextHelper.getText(mCardNoEt);
		String pwd = EditTextHelper.getText(mCardPwdEt);
		if ( mTypeList.isEmpty() || mAmountLst.isEmpty() )
		{
			return;
		}
		if ( TextUtils.isEmpty(no) )
		{
			Toast.makeText(getActivity().mActivity, "请输入卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		if ( TextUtils.isEmpty(pwd) )
		{
			Toast.makeText(getActivity().mActivity, "请输入卡密码", Toast.LENGTH_SHORT).show();
			return;
		}
		String deno = mAmountLst.get(mAmountIndex);
		if ( Integer.parseInt(deno) * 100 < mFee )
		{
			ResourceHelper.init(getActivity().mActivity);
			Toast.makeText(getActivity().mActivity, ResourceHelper.getString("pay_deno_bigger"), Toast.LENGTH_SHORT).show();
			return;
		}
		cardPay(no, pwd, mTypeList.get(mTypeIndex), deno);
	}
}
