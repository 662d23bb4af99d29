package m7;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
    @SuppressWarnings("rawtypes")
    public static final List INSTANCE = Collections.emptyList();

    private EmptyLists() {
    }
}
