package com.selrovan.model;

import com.selrovan.usersdk.AppAsset;

import java.util.ArrayList;

/** 帐号服务器返回的一页精品应用 */
public class ResponseApp {
	public int status;
	public String message;
	public int start, totalSize, size, nextStart;
	public ArrayList<AppAsset> apps;
}
