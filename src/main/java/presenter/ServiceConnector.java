/*
 * Starts and stops ITHForegroundService from a caller's Context by using one explicit Intent. The
 * Intent is created lazily on the first start or stop, from the application context rather than
 * the caller's context. Both calls then reuse that same instance.
 */
package presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cynevo.client.ITHApplication;
import com.cynevo.client.service.ITHForegroundService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceConnector {
    // The service intent is built on first use from the application context.
    private final Lazy intentLazy = LazyKt.lazy(new IntentInitializer());

    /**
     * Static bridge that IntentInitializer uses to reach the private buildIntent.
     */
    public static final Intent buildIntentFor(ServiceConnector connector, Context context) {
        return connector.buildIntent(context);
    }

    private final Intent getIntent() {
        return (Intent) this.intentLazy.getValue();
    }

    private final Intent buildIntent(Context context) {
        return new Intent(context, ITHForegroundService.class);
    }

    public final void startITHService(Context context) {
        Log.d("ServiceConnector", "startITHService()");
        // ContextCompat uses startForegroundService on API 26 and later and startService below
        // that; on the newer path the service is expected to enter the foreground promptly.
        ContextCompat.startForegroundService(context, getIntent());
    }

    public final void stopITHService(Context context) {
        Log.d("ServiceConnector", "stopITHService()");
        // The caller's context only sends the stop request; the intent still comes from the lazily
        // built application-context instance.
        context.stopService(getIntent());
    }

    /**
     * Runs once, on the first read of intentLazy. Kotlin's default lazy mode synchronizes this
     * first read across threads.
     */
    final class IntentInitializer extends Lambda implements Function0 {
        IntentInitializer() {
            super(0);
        }

        @Override
        public final Intent invoke() {
            return ServiceConnector.buildIntentFor(ServiceConnector.this, ITHApplication.Companion.getContext());
        }
    }
}
