package com.selrovan.usersdk;

/** 游戏传给 AccountManager.openYYHLoginActivity 的登录回调 */
public interface CallBack extends CallBackListener {
}
