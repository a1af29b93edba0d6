/*
 * Declares a Binder interface with one call that exchanges Bundles, and a Stub whose asInterface
 * turns an IBinder into an instance of it. If the binder has a local object under the descriptor
 * string that implements this interface, that object is returned as is. Any other binder is
 * wrapped in Proxy, which writes the request parcel, transacts and reads the reply.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.referrer.InstallReferrerServiceProxy;
import app.referrer.InstallReferrerServiceStub;
import app.referrer.ParcelableCodec;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends InstallReferrerServiceStub implements InstallReferrerService {
        public static class Proxy extends InstallReferrerServiceProxy implements InstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = createParcelWithToken();
                ParcelableCodec.writeNullable(data, bundle);
                Parcel reply = transactAndRead(data);
                Bundle result = ParcelableCodec.readNullable(reply, Bundle.CREATOR);
                // The result is read before the reply is recycled, because a recycled parcel goes
                // back to the shared pool.
                reply.recycle();
                return result;
            }
        }

        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null, not a Proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            return queryLocalInterface instanceof InstallReferrerService ? (InstallReferrerService) queryLocalInterface : new Proxy(iBinder);
        }
    }
}
