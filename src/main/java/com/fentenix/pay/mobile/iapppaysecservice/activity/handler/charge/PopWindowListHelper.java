package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 在某个视图下方弹出的选项列表
 */
public class PopWindowListHelper
{
	public static int   White = Color.WHITE;
	
	private Activity    mAct;
	
	private View        mAnchor;
	
	private String[]    mItems;
	
	private String      mTitle;
	
	private int         mBackground = White;
	
	private OnSelectListener mListener;
	
	/** 选中一项时的回调 */
	public interface OnSelectListener
	{
		void onSelect(int position);
	}
	
	public PopWindowListHelper(Activity activity, View anchor, String[] items, String title)
	{
		this.mAct = activity;
		this.mAnchor = anchor;
		this.mItems = items;
		this.mTitle = title;
	}
	
	public void setBackground(int color)
	{
		this.mBackground = color;
	}
	
	public void setOnSelectListener(OnSelectListener listener)
	{
		this.mListener = listener;
	}
	
	/**
	 * 在锚点视图下方弹出，宽度与锚点视图相同；点选一项即关闭并回调
	 */
	public void showAsDownMinByView()
	{
		LinearLayout layout = new LinearLayout(mAct);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackground);
		if (!TextUtils.isEmpty(mTitle))
		{
			TextView titleTV = new TextView(mAct);
			titleTV.setText(mTitle);
			titleTV.setTextColor(Color.BLACK);
			layout.addView(titleTV);
		}
		ListView listView = new ListView(mAct);
		listView.setAdapter(new ArrayAdapter<String>(mAct, android.R.layout.simple_list_item_1, mItems));
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		final PopupWindow window = new PopupWindow(layout, mAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				window.dismiss();
				if (mListener != null)
				{
					mListener.onSelect(position);
				}
			}
		});
		window.setBackgroundDrawable(new ColorDrawable(mBackground));
		window.setOutsideTouchable(true);
		window.showAsDropDown(mAnchor);
	}
}
