package random;

import java.util.Random;

/**
 * One Random per thread, so that threads never contend for one.
 */
public final class RandomThreadLocal extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
