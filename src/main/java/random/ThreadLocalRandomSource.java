package random;

import java.util.Random;

public final class ThreadLocalRandomSource extends JavaRandomSource {
    private final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        // A holder value that is not a Random fails here with ClassCastException.
        Object obj = this.randomHolder.get();
        return (Random) obj;
    }
}
