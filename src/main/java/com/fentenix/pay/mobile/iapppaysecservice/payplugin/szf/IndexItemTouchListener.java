package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

import android.view.MotionEvent;
import android.view.View;

/**
 * 卡类型列表：按下时切换卡类型
 */
final class IndexItemTouchListener implements View.OnTouchListener {
	final SzfCardPayHandler handler;

	IndexItemTouchListener(SzfCardPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		int index = (Integer) view.getTag();
		handler.selectIndexItem(index);
		handler.showCardDenoLabel(index);
		SzfCardPayHandler.refreshDenoGrid(handler);
		SzfCardPayHandler.applyHints(handler, 0);
		return true;
	}
}
