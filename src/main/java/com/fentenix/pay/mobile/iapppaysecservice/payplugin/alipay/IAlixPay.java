package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 支付宝安全支付服务的 AIDL 接口 (com.alipay.android.app.IAlixPay)
 */
public interface IAlixPay extends IInterface {
	String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

	String Pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	final class Proxy implements IAlixPay {
		private static final int TRANSACTION_Pay = IBinder.FIRST_CALL_TRANSACTION;
		private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;

		private final IBinder remote;

		private Proxy(IBinder remote) {
			this.remote = remote;
		}

		public static IAlixPay asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay) {
				return (IAlixPay) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public String Pay(String orderInfo) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeString(orderInfo);
				remote.transact(TRANSACTION_Pay, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
			callbackCall(TRANSACTION_registerCallback, callback);
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
			callbackCall(TRANSACTION_unregisterCallback, callback);
		}

		private void callbackCall(int code, IRemoteServiceCallback callback) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				remote.transact(code, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
