/*
 * Supplies getRandom with the Random fetched from a RandomThreadLocal holder on every call.
 */
package random;

import java.util.Random;

public final class ThreadLocalRandomSource extends JavaRandomSource {
    private final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        return this.randomHolder.get();
    }
}
