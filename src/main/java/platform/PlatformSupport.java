package platform;

import random.RandomSource;
import random.ThreadLocalRandomSource;

/**
 * What the platform the app runs on provides.
 */
public class PlatformSupport {
    public static final PlatformSupport current = new PlatformSupport();

    public RandomSource defaultRandomSource() {
        return new ThreadLocalRandomSource();
    }
}
