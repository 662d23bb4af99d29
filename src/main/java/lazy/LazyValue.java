package lazy;

import java.util.function.Supplier;

/** A value computed by its initializer once, on the first getValue(). */
public final class LazyValue {
    private static final Object UNSET = new Object();

    private Supplier<?> initializer;
    private Object value = UNSET;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (value == UNSET) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
