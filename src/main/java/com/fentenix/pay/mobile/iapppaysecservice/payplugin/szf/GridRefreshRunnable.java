package com.fentenix.pay.mobile.iapppaysecservice.payplugin.szf;

/**
 * 换卡类型后面额表格刷新：回到第一项并选中它
 */
final class GridRefreshRunnable extends GridInitRunnable {
	GridRefreshRunnable(SzfCardPayHandler handler) {
		super(handler);
	}

	@Override
	public final void run() {
		handler.selectedIndex = 0;
		handler.highlightGridItems();
		super.run();
	}
}
