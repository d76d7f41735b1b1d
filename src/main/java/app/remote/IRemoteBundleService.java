/*
 * Declares three binder calls. Each takes an integer type and a method name and returns a Bundle,
 * and they differ in the payload they carry. Any transport failure surfaces as RemoteException.
 */
package app.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteBundleService extends IInterface {
    Bundle callWithExtra(int type, String method, String filename, String body, String page) throws RemoteException;

    Bundle call(int type, String method, String fileName, String body) throws RemoteException;

    Bundle callWithBundle(int type, String method, String page, Bundle body) throws RemoteException;
}
