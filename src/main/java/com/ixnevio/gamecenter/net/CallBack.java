package com.ixnevio.gamecenter.net;

public interface CallBack {
	/** The response body; "" when the request failed. */
	void callBack(String str);
}
