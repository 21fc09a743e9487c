package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 支付宝服务回调的 AIDL 接口 (com.alipay.android.app.IRemoteServiceCallback)：服务请客户端启动它的界面
 */
public interface IRemoteServiceCallback extends IInterface {
	String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

	void startActivity(String packageName, String className, int callingPid, Bundle bundle) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean success, String result) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_isHideLoadingScreen = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_payEnd = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startActivity: {
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				int callingPid = data.readInt();
				Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				startActivity(packageName, className, callingPid, bundle);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isHideLoadingScreen: {
				data.enforceInterface(DESCRIPTOR);
				boolean hide = isHideLoadingScreen();
				reply.writeNoException();
				reply.writeInt(hide ? 1 : 0);
				return true;
			}
			case TRANSACTION_payEnd: {
				data.enforceInterface(DESCRIPTOR);
				boolean success = data.readInt() != 0;
				String result = data.readString();
				payEnd(success, result);
				reply.writeNoException();
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
