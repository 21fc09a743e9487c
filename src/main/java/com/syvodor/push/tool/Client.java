package com.syvodor.push.tool;

/**
 * 长链工程类
 */
public class Client {
	public Client() {

	}

	public static boolean loadNativeLibrary() {
		boolean flag;
		try {
			System.loadLibrary("lptcpjin");
			flag = true;
		} catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
			unsatisfiedlinkerror.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static native String init0(String s);

	public native void LPTcpCloseConnect();

	public native String LPTcpConnect(String s);

	public native String LPTcpRecv();

	public native int LPTcpSelect();

	public native int LPTcpSend(String msg, int msglen);

}
