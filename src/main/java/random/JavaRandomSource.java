package random;

import java.util.Random;

/**
 * A RandomSource drawing from a java.util.Random.
 */
public abstract class JavaRandomSource extends RandomSource {
    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    /**
     * A number from 0 up to, not including, until, which must be positive.
     */
    @Override
    public int nextIntBounded(int until) {
        return getRandom().nextInt(until);
    }
}
