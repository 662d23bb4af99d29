/*
 * Returns the Random held in its RandomStorage field on each getRandom call; the Kotlin null check
 * throws when the storage yields null instead of returning it.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomHolderBase {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random getRandom() {
        Object threadLocalRandom = this.implStorage.get();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "implStorage.get()");
        return (Random) threadLocalRandom;
    }
}
