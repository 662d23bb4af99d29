/*
 * Abstract source of Random instances; each subclass decides which instance a call returns.
 */
package random;

import java.util.Random;

public abstract class RandomHolderBase {
    public abstract Random getRandom();
}
