package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawables.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtils;

/**
 * 面额表格：选中一项
 */
final class DenoItemClickListener implements AdapterView.OnItemClickListener {
	final SzfCardPayHandler handler;

	DenoItemClickListener(SzfCardPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		if (handler.selectedIndex != -1) {
			View prevRow = handler.denoGrid.getChildAt(handler.selectedIndex);
			View prevBtn = prevRow.findViewById(ResUtils.getId("btn"));
			TextView prevLabel = (TextView) prevRow.findViewById(ResUtils.getId("text"));
			prevBtn.setBackgroundDrawable(DrawableFactory.getNormalDrawable());
			prevLabel.setTextColor(Color.parseColor("#535353"));
		}
		View selRow = handler.denoGrid.getChildAt(index);
		View selBtn = selRow.findViewById(ResUtils.getId("btn"));
		TextView selLabel = (TextView) selRow.findViewById(ResUtils.getId("text"));
		selBtn.setBackgroundColor(Color.parseColor("#fec10a"));
		selLabel.setTextColor(Color.parseColor("#ffffff"));
		handler.selectedIndex = index;
		SzfCardPayHandler.applyHints(handler, index);
	}
}
