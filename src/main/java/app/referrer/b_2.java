package app.referrer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the install-referrer service's Stub: a Binder that is its own interface, so that
 * asInterface hands a local Stub back as it is.
 */
public abstract class b_2 extends Binder implements IInterface {
    protected b_2() {
        attachInterface(this, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
