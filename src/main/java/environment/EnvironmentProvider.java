package environment;

import android.content.Context;

import com.cynevo.client.ITHApplication;

public final class EnvironmentProvider {
    public static final EnvironmentProvider instance = new EnvironmentProvider();

    private EnvironmentProvider() {
    }

    public final Environment get() {
        return new Environment(ITHApplication.Companion.getContext().getSharedPreferences("environment", Context.MODE_PRIVATE));
    }
}
