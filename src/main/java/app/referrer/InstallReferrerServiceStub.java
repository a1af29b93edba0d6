package app.referrer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the install-referrer service's Stub: a Binder that is its own interface, so that
 * asInterface hands a local Stub back as it is.
 */
public abstract class InstallReferrerServiceStub extends Binder implements IInterface {
    protected InstallReferrerServiceStub() {
        attachInterface(this, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
