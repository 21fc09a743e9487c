package com.fentenix.mpay.downmgr;

/**
 * 一个插件包：路径、版本、MD5、文件名、平台和横竖屏类型（0横屏 1竖屏）
 */
public final class VersionInfo {
    public String zipPath;
    public String version;
    public String md5;
    public String fileName;
    public String platform;
    public int type;
}
