package com.selrovan.usersdk;

/** 精品推荐中的一个应用 */
public class AppAsset {
	public long id;
	public String name;
	public String shortDesc;
	public String iconUrl;
	public String apkUrl;
	public String packageName;
	public long size;
	public String pubkeyHash;
}
