package environment;

import android.content.Context;

import com.cynevo.client.ITHApplication;
import com.cynevo.client.R;

import java.net.URI;
import java.net.URISyntaxException;

import kotlin.jvm.internal.Intrinsics;

public final class EnvironmentProvider {
    public static final EnvironmentProvider instance = new EnvironmentProvider();

    private EnvironmentProvider() {
    }

    public final Environment get() {
        return new Environment(ITHApplication.Companion.getContext().getSharedPreferences("environment", Context.MODE_PRIVATE));
    }

    /**
     * True for an http(s) URL on one of the environments' servers: only the service's own pages
     * open in the app and get its camera, microphone and location.
     */
    public final boolean isServiceUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (uri.getHost() == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            for (String environmentUrl : ITHApplication.Companion.getContext().getResources().getStringArray(R.array.environment_urls)) {
                if (uri.getHost().equalsIgnoreCase(new URI(environmentUrl).getHost())) {
                    return true;
                }
            }
        } catch (URISyntaxException e) {
            // A URL that does not parse is on no server.
        }
        return false;
    }
}
