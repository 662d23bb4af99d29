/*
 * Process-wide state for caching inflated colour state lists. A map goes from a
 * resources-and-theme key to a SparseArray of entries keyed by int, alongside a lock object and a
 * per-thread scratch TypedValue. Each entry keeps the list together with a copy of the
 * configuration and the theme's hash from when it was made, so a reader can compare them with the
 * current ones.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/** The colour state lists that ContextHelper inflated, per resources and theme. */
public final class ResourceCache {
    /**
     * WeakHashMap is not synchronized, so threads that share COLOR_STATE_LISTS need a common lock,
     * such as this object.
     */
    public static final Object CACHE_LOCK = new Object();
    /**
     * Keys are held weakly: an entry can vanish once nothing else refers to its CacheKey.
     */
    public static final WeakHashMap<CacheKey, SparseArray<CacheEntry>> COLOR_STATE_LISTS = new WeakHashMap<>();
    /**
     * There is no initial value, so get() returns null until a thread sets one.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();

    private ResourceCache() {
    }

    public static final class CacheKey {
        public final Resources resources;
        public final Resources.Theme theme;

        public CacheKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CacheKey)) {
                return false;
            }
            CacheKey key = (CacheKey) other;
            // resources must be non-null or this throws; a null theme equals only another null
            // theme.
            return resources.equals(key.resources) && Objects.equals(theme, key.theme);
        }

        @Override
        public int hashCode() {
            return Objects.hash(resources, theme);
        }
    }

    public static final class CacheEntry {
        public final ColorStateList value;
        /** A copy: a later change to the live configuration makes this entry stale. */
        public final Configuration configuration;
        public final int themeHash;

        public CacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
            this.value = value;
            this.configuration = new Configuration(configuration);
            // Zero stands for no theme, so a null theme and a theme whose hashCode is 0 compare
            // alike.
            this.themeHash = theme == null ? 0 : theme.hashCode();
        }
    }

    public static final class Api23 {
        public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
            // The two-argument overload exists only from API 23 on, so call this only on such
            // devices, as A2.a(23) checks.
            return resources.getColorStateList(id, theme);
        }
    }
}
