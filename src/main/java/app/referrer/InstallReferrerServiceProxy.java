/*
 * Base for a binder client of a remote referrer service. Subclasses get a request from
 * createParcelWithToken, write their arguments, and pass it to transactAndRead. They must recycle
 * the reply they get back.
 */
package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallReferrerServiceProxy implements IInterface {

  private final String descriptor;
  private final IBinder binder;

  protected InstallReferrerServiceProxy(IBinder binder) {
    this.binder = binder;
    descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel createParcelWithToken() {
    var parcel = Parcel.obtain();
    // The remote side checks this interface token before reading any arguments.
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  // Sends the request as the first call transaction; the request parcel is always recycled.
  protected final Parcel transactAndRead(Parcel parcel) throws RemoteException {
    var reply = Parcel.obtain();
    try {
      binder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, reply, 0);
      // This rethrows any exception the remote end wrote into the reply, so callers only read
      // successful results.
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException e) {
      // The reply is recycled only on failure. On success, ownership passes to the caller.
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
  }
}
