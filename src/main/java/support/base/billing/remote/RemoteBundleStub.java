/*
 * Carries three billing calls across a Binder between processes. On the service side, onTransact
 * checks the interface token, reads each call's arguments in a fixed order and passes them to the
 * abstract methods a subclass supplies. On the client side, Proxy writes the same arguments in the
 * same order and sends them with the matching code. Both sides encode a possibly null Bundle with
 * writeBundle's leading 0 or 1 flag, so the read and write orders must always change together.
 */
package support.base.billing.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.IRemoteBundleService;

/**
 * Binder stub of IRemoteBundleService, the store's in-app billing service (API version 3) under
 * the program's names. Calls travel in the store's order: callWithBundle = getSkuDetails (2),
 * callWithExtra = getBuyIntent (3), call = getPurchases (4).
 */
public abstract class RemoteBundleStub extends Binder implements IRemoteBundleService {
    /**
     * Every Proxy call writes this as its interface token and enforceInterface checks it on
     * receipt, so it must equal the remote service's descriptor exactly or every call is refused.
     */
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /**
     * FIRST_CALL_TRANSACTION is 1, so the three codes are 2, 3 and 4. Code 1 has no case in
     * onTransact and falls through to super.onTransact.
     */
    static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

    public RemoteBundleStub() {
        // Registering this object under the descriptor lets queryLocalInterface find it. A caller
        // in the same process then gets it back from asInterface without a Proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local service when it lives in this process, otherwise a proxy over the binder.
     */
    public static IRemoteBundleService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof IRemoteBundleService) {
            return (IRemoteBundleService) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle result;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getSkuDetails: {
                // Throws before any argument is read if the caller wrote a different token, so a
                // mismatched client never reaches the abstract methods.
                data.enforceInterface(DESCRIPTOR);
                int apiVersion = data.readInt();
                String packageName = data.readString();
                String type = data.readString();
                // A 0 flag stands for a null Bundle, matching writeBundle; any other value means
                // the Bundle's contents follow.
                Bundle skusBundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                result = callWithBundle(apiVersion, packageName, type, skusBundle);
                break;
            }
            case TRANSACTION_getBuyIntent: {
                data.enforceInterface(DESCRIPTOR);
                // These reads mirror Proxy.callWithExtra field by field. Swapping two of the
                // strings would not fail; sku would silently arrive as type.
                int apiVersion = data.readInt();
                String packageName = data.readString();
                String sku = data.readString();
                String type = data.readString();
                String developerPayload = data.readString();
                result = callWithExtra(apiVersion, packageName, sku, type, developerPayload);
                break;
            }
            case TRANSACTION_getPurchases: {
                data.enforceInterface(DESCRIPTOR);
                int apiVersion = data.readInt();
                String packageName = data.readString();
                String type = data.readString();
                String continuationToken = data.readString();
                result = call(apiVersion, packageName, type, continuationToken);
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        // The no-exception header must come before the result, because Proxy.transact calls
        // readException before it reads the Bundle flag.
        reply.writeNoException();
        writeBundle(reply, result);
        return true;
    }

    /**
     * For example, a null bundle writes only the int 0, while a non-null one writes 1 followed by
     * the bundle itself.
     */
    static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle != null) {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    private static class Proxy implements IRemoteBundleService {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public Bundle callWithExtra(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(apiVersion);
            data.writeString(packageName);
            data.writeString(sku);
            data.writeString(type);
            data.writeString(developerPayload);
            return transact(TRANSACTION_getBuyIntent, data);
        }

        @Override
        public Bundle call(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(apiVersion);
            data.writeString(packageName);
            data.writeString(type);
            data.writeString(continuationToken);
            return transact(TRANSACTION_getPurchases, data);
        }

        @Override
        public Bundle callWithBundle(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(apiVersion);
            data.writeString(packageName);
            data.writeString(type);
            writeBundle(data, skusBundle);
            return transact(TRANSACTION_getSkuDetails, data);
        }

        /**
         * Sends with flags 0, which makes a blocking two-way call. Both parcels are recycled in
         * finally, even when the transaction or readException throws, so the caller's data parcel
         * must not be used after this returns.
         */
        private Bundle transact(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                mRemote.transact(code, data, reply, 0);
                // Rethrows an exception that the service side reported in the reply header instead
                // of reading a result.
                reply.readException();
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
