package com.fentenix.pay.mobile.iapppaysecservice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtil;

import java.util.List;

/**
 * 面额格子：每格是一块背景（id btn）上的文字（id text），选中的一格为黄底白字
 */
public class ChargeGridAdapter extends BaseAdapter {

	private final Activity activity;
	private final List labels;
	private int selectedPosition = -1;

	public ChargeGridAdapter(PayActivity payActivity, List labels) {
		this.activity = payActivity.mActivity;
		this.labels = labels;
	}

	/** 选中第 position 格（-1 为都不选） */
	public void setSelectItem(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return labels == null ? 0 : labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceHelper.init(activity);
		FrameLayout item = (FrameLayout) convertView;
		if (item == null) {
			item = new FrameLayout(activity);
			item.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dip2px(40, activity)));
			FrameLayout btn = new FrameLayout(activity);
			btn.setId(ResourceHelper.getId("btn"));
			item.addView(btn, new FrameLayout.LayoutParams(-1, -1));
			TextView text = new TextView(activity);
			text.setId(ResourceHelper.getId("text"));
			text.setGravity(Gravity.CENTER);
			text.setTextSize(16);
			btn.addView(text, new FrameLayout.LayoutParams(-1, -1));
		}
		View btn = item.findViewById(ResourceHelper.getId("btn"));
		TextView text = (TextView) item.findViewById(ResourceHelper.getId("text"));
		text.setText(String.valueOf(labels.get(position)));
		if (position == selectedPosition) {
			btn.setBackgroundDrawable(DrawableFactory.getSelectDrawable());
			text.setTextColor(Color.WHITE);
		} else {
			btn.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
			text.setTextColor(Color.parseColor("#535353"));
		}
		return item;
	}
}
