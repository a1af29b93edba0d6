package rootcheck;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

import kotlin.jvm.internal.Intrinsics;

import security.RootChecker;

/**
 * The root check, made by the RootBeer library on the device it runs on.
 */
public final class RootBeerChecker implements RootChecker {
    private final Context context;

    public RootBeerChecker(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public boolean isRooted() {
        return new RootBeer(this.context).isRooted();
    }
}
