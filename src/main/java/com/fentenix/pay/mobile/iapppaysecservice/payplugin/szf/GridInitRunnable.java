package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 面额表格显示后选中第一项
 */
class GridInitRunnable implements Runnable {
	final SzfCardPayHandler handler;

	GridInitRunnable(SzfCardPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		View row = handler.denoGrid.getChildAt(0);
		View button = row.findViewById(ResUtils.getId("btn"));
		TextView label = (TextView) row.findViewById(ResUtils.getId("text"));
		button.setBackgroundColor(Color.parseColor("#fec10a"));
		label.setTextColor(Color.parseColor("#ffffff"));
	}
}
