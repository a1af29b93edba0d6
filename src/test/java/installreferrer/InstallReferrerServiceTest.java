/*
 * Tests the Binder glue of InstallReferrerService. asInterface returns a local Stub unchanged and
 * gives null for a null binder. A remote binder is wrapped in a Proxy whose getInstallReferrer
 * writes the request Bundle into a Parcel and reads the reply Bundle back. RemoteService answers
 * the transaction as the far side would: it keeps what it received and answers with the referrer
 * it was given.
 */
package installreferrer;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
    /**
     * Interface token checked by enforceInterface; it must equal the token the proxy writes before
     * its arguments.
     */
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    /** The remote service's side: reads the token and the request Bundle, answers with the referrer. */
    private static final class RemoteService extends Binder {
        /**
         * The Bundle from the last transaction, or null when the proxy sent none.
         */
        Bundle request;
        /**
         * The referrer to answer with; null makes the reply carry no Bundle.
         */
        String referrer;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws SecurityException when the token differs, so a wrong
            // descriptor fails the call.
            data.enforceInterface(DESCRIPTOR);
            // A parcelable argument is preceded by an int flag: nonzero means a Bundle follows,
            // and 0 means null.
            request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // The reply starts with the no-exception header, then uses the same flag and Bundle
            // layout as the request.
            reply.writeNoException();
            if (referrer == null) {
                reply.writeInt(0);
            } else {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
            }
            // Returning true marks the transaction code as handled.
            return true;
        }
    }

    @Test
    public void localStubIsUsedAsItIs() throws Exception {
        InstallReferrerService.Stub stub = new InstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle bundle) {
                return bundle;
            }
        };
        assertSame(stub, InstallReferrerService.Stub.asInterface(stub));
        assertNull(InstallReferrerService.Stub.asInterface(null));
    }

    @Test
    public void proxySendsTheBundleAndReadsTheReply() throws Exception {
        RemoteService remote = new RemoteService();
        remote.referrer = "utm_source=test";
        // RemoteService attaches no local interface, so asInterface wraps it in a Proxy.
        InstallReferrerService service = InstallReferrerService.Stub.asInterface(remote);
        assertTrue(service instanceof InstallReferrerService.Stub.Proxy);
        assertSame(remote, service.asBinder());
        Bundle request = new Bundle();
        request.putString("package_name", "com.cynevo.client");

        Bundle reply = service.getInstallReferrer(request);
        assertEquals("com.cynevo.client", remote.request.getString("package_name"));
        assertEquals("utm_source=test", reply.getString("install_referrer"));

        remote.referrer = null;
        // A null request is sent as flag 0 and arrives as null. The null referrer comes back as
        // flag 0, so the proxy returns null.
        assertNull(service.getInstallReferrer(null));
        assertNull(remote.request);
    }
}
