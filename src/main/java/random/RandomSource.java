/*
 * An abstract source of random ints. Its shared DEFAULT instance forwards each call to a delegate
 * chosen by the platform. The delegate is fetched once from PlatformSupport.current when the class
 * initializes and is kept from then on.
 */
package random;

import platform.PlatformSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomSource {
    /**
     * DEFAULT holds no state of its own; every value it returns comes from the delegate.
     */
    public static final RandomSource.Default DEFAULT = new RandomSource.Default((DefaultConstructorMarker)null);
    private static final RandomSource delegate = PlatformSupport.current.defaultRandomSource();

    public static final RandomSource getDelegate() {
        return delegate;
    }

    public abstract int nextInt();

    public abstract int nextIntBounded(int until);

    // Forwards every call to the platform's default source.
    public static final class Default extends RandomSource implements Serializable {
        private Default() {
        }

        public int nextInt() {
            return RandomSource.delegate.nextInt();
        }

        public int nextIntBounded(int until) {
            return RandomSource.delegate.nextIntBounded(until);
        }

        /**
         * Ignores the marker and runs the private constructor; DEFAULT is built through this
         * constructor.
         */
        public Default(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
