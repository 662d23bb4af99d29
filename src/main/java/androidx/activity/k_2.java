package androidx.activity;

import java.util.function.Supplier;

import lazy.LazyValue;

public final class k_2 {
    private k_2() {
    }

    public static LazyValue E(Supplier<?> initializer) {
        return new LazyValue(initializer);
    }
}
