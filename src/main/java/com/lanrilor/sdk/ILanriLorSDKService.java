/*
 * Defines the binder contract of the SDK service together with its two ends. Stub is extended in
 * the service process and turns each incoming Parcel into a call on its own methods. Proxy is what
 * a client in another process gets from Stub.asInterface; it packs each call into a Parcel and
 * sends it through the remote binder. Both ends must agree on the descriptor token, the
 * transaction codes and the argument order, so a change to any method's signature or position must
 * be made on both sides at once.
 */
package com.lanrilor.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Binder interface of the anchor app's SDK service, bound by SDKManager with the action
 * "com.lanrilor.sdk.ILanriLorSDKService". Status calls answer an SDKStatusCode value (1 success,
 * 0 failure, negative error); the profile, policy and status calls answer JSON text.
 */
public interface ILanriLorSDKService extends IInterface {

	int getAPIVersion() throws RemoteException;

	int getAuthenticationType() throws RemoteException;

	/**
	 * The arguments travel in this order, passcode then deviceUID, and the Stub reads them back in
	 * the same order.
	 */
	int authenticateUser(String passcode, String deviceUID) throws RemoteException;

	int validatePasscode(String passcode) throws RemoteException;

	int isCompromised() throws RemoteException;

	String getRestrictionPolicy() throws RemoteException;

	String getApplicationProfile() throws RemoteException;

	int isSSOSessionValid() throws RemoteException;

	int isSSOEnabled() throws RemoteException;

	String getAnchorAppStatus() throws RemoteException;

	/**
	 * The descriptor crosses processes as a parcelable behind an int flag: 1 followed by the
	 * descriptor, or 0 for null.
	 */
	int uploadApplicationLogs(ParcelFileDescriptor logs) throws RemoteException;

	int sendAppDataForDiagnosticLog(String appData) throws RemoteException;

	/**
	 * Service side: the anchor app extends Stub. Transaction codes follow the method order above,
	 * starting at FIRST_CALL_TRANSACTION.
	 */
	abstract class Stub extends Binder implements ILanriLorSDKService {
		/**
		 * Written as the interface token ahead of every call and checked by enforceInterface on
		 * arrival, so both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.lanrilor.sdk.ILanriLorSDKService";

		/**
		 * The codes are consecutive from FIRST_CALL_TRANSACTION so that onTransact can range-check
		 * them against the first and last constant. A new method belongs after the last one, and
		 * the upper bound of that check must then move to it.
		 */
		static final int TRANSACTION_getAPIVersion = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getAuthenticationType = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_authenticateUser = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_validatePasscode = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_isCompromised = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_getRestrictionPolicy = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_getApplicationProfile = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_isSSOSessionValid = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_isSSOEnabled = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getAnchorAppStatus = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_uploadApplicationLogs = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_sendAppDataForDiagnosticLog = IBinder.FIRST_CALL_TRANSACTION + 11;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder of this process gives its own Stub; any other binder gives a Proxy; null gives
		 * null.
		 */
		public static ILanriLorSDKService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ILanriLorSDKService)
				return (ILanriLorSDKService) local;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is the framework's descriptor query; it is answered before the
			// range check because its code lies outside that range.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the twelve transactions fall back to Binder's default handling.
			if (code < TRANSACTION_getAPIVersion || code > TRANSACTION_sendAppDataForDiagnosticLog)
				return super.onTransact(code, data, reply, flags);
			// Consumes the token that Proxy.call wrote first, which leaves the arguments at the
			// read position.
			data.enforceInterface(DESCRIPTOR);
			// Proxy.call consumes this header with readException before it reads the result.
			reply.writeNoException();
			switch (code) {
				case TRANSACTION_getAPIVersion: reply.writeInt(getAPIVersion()); break;
				case TRANSACTION_getAuthenticationType: reply.writeInt(getAuthenticationType()); break;
				case TRANSACTION_authenticateUser: reply.writeInt(authenticateUser(data.readString(), data.readString())); break;
				case TRANSACTION_validatePasscode: reply.writeInt(validatePasscode(data.readString())); break;
				case TRANSACTION_isCompromised: reply.writeInt(isCompromised()); break;
				case TRANSACTION_getRestrictionPolicy: reply.writeString(getRestrictionPolicy()); break;
				case TRANSACTION_getApplicationProfile: reply.writeString(getApplicationProfile()); break;
				case TRANSACTION_isSSOSessionValid: reply.writeInt(isSSOSessionValid()); break;
				case TRANSACTION_isSSOEnabled: reply.writeInt(isSSOEnabled()); break;
				case TRANSACTION_getAnchorAppStatus: reply.writeString(getAnchorAppStatus()); break;
				case TRANSACTION_uploadApplicationLogs:
					// Mirrors Proxy.call: an int 0 means a null descriptor, and anything else
					// means a descriptor follows.
					ParcelFileDescriptor logs = data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
					reply.writeInt(uploadApplicationLogs(logs));
					break;
				// Only TRANSACTION_sendAppDataForDiagnosticLog can reach this case, because the
				// range check has already sent every other code elsewhere.
				default: reply.writeInt(sendAppDataForDiagnosticLog(data.readString())); break;
			}
			return true;
		}

		/**
		 * Client side of a binder in another process.
		 */
		private static class Proxy implements ILanriLorSDKService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Sends one call; args are Strings or a ParcelFileDescriptor (written with a presence
			 * flag, as an AIDL "in" parcelable).
			 */
			private Parcel call(int code, Object... args) throws RemoteException {
				// The data parcel is recycled in finally. The reply parcel goes to the caller on
				// success, who must recycle it after reading, and is recycled here only on
				// failure.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (Object arg : args) {
						if (arg instanceof ParcelFileDescriptor) {
							data.writeInt(1);
							((ParcelFileDescriptor) arg).writeToParcel(data, 0);
						} else if (arg == null && code == TRANSACTION_uploadApplicationLogs) {
							data.writeInt(0);
						} else {
							data.writeString((String) arg);
						}
					}
					mRemote.transact(code, data, reply, 0);
					// Rethrows an exception that the service wrote into the reply; otherwise it
					// skips the header, so the result is read next.
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private int callInt(int code, Object... args) throws RemoteException {
				Parcel reply = call(code, args);
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			private String callString(int code) throws RemoteException {
				Parcel reply = call(code);
				String result = reply.readString();
				reply.recycle();
				return result;
			}

			/**
			 * Each method below only picks its code and passes its arguments in declaration order,
			 * which must match the matching case in onTransact.
			 */
			public int getAPIVersion() throws RemoteException { return callInt(TRANSACTION_getAPIVersion); }
			public int getAuthenticationType() throws RemoteException { return callInt(TRANSACTION_getAuthenticationType); }
			public int authenticateUser(String passcode, String deviceUID) throws RemoteException { return callInt(TRANSACTION_authenticateUser, passcode, deviceUID); }
			public int validatePasscode(String passcode) throws RemoteException { return callInt(TRANSACTION_validatePasscode, passcode); }
			public int isCompromised() throws RemoteException { return callInt(TRANSACTION_isCompromised); }
			public String getRestrictionPolicy() throws RemoteException { return callString(TRANSACTION_getRestrictionPolicy); }
			public String getApplicationProfile() throws RemoteException { return callString(TRANSACTION_getApplicationProfile); }
			public int isSSOSessionValid() throws RemoteException { return callInt(TRANSACTION_isSSOSessionValid); }
			public int isSSOEnabled() throws RemoteException { return callInt(TRANSACTION_isSSOEnabled); }
			public String getAnchorAppStatus() throws RemoteException { return callString(TRANSACTION_getAnchorAppStatus); }
			public int uploadApplicationLogs(ParcelFileDescriptor logs) throws RemoteException { return callInt(TRANSACTION_uploadApplicationLogs, logs); }
			public int sendAppDataForDiagnosticLog(String appData) throws RemoteException { return callInt(TRANSACTION_sendAppDataForDiagnosticLog, appData); }
		}
	}
}
