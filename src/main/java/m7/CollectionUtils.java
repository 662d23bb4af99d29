package m7;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A collection's size, else the default. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
