package com.selrovan.usersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 下拉刷新的列表：在顶部继续下拉时刷新，刷新完成前不再触发 */
public class ZCListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean refreshing;

	public ZCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (deltaY < 0 && isTouchEvent && !refreshing && refreshListener != null) {
			refreshing = true;
			refreshListener.onRefresh();
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
}
