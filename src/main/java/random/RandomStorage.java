/*
 * A thread's first get() creates a new Random; later gets on that thread reuse it.
 */
package random;

import java.util.Random;

/** Each thread's own Random. */
public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
