/*
 * Checks that RandomSource.DEFAULT delegates to ThreadLocalRandomSource, that bounded draws stay
 * in range and reach every value, and that a bound of 0 is rejected.
 */
package random;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomSourceTest {
    @Test
    public void defaultDrawsFromThePlatformSource() {
        assertTrue(RandomSource.getDelegate() instanceof ThreadLocalRandomSource);
        Set<Integer> bounded = new HashSet<>();
        Set<Integer> any = new HashSet<>();
        // Over 200 draws, missing any one of the three bounded values is practically impossible.
        for (int i = 0; i < 200; i++) {
            int n = RandomSource.DEFAULT.nextIntBounded(3);
            assertTrue(n >= 0 && n < 3);
            bounded.add(n);
            any.add(RandomSource.DEFAULT.nextInt());
        }
        assertEquals(Set.of(0, 1, 2), bounded);
        // Repeats among 200 draws from all int values are rare, so the limit of 190 allows a few.
        assertTrue(any.size() > 190);
        assertThrows(IllegalArgumentException.class, () -> RandomSource.DEFAULT.nextIntBounded(0));
    }
}
