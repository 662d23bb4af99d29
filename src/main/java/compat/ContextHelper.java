/*
 * Gives one entry point for Context and Resources calls that differ across Android versions. Each
 * nested class passes a single call straight to the Context, and the caller must check the API
 * level first. The static methods choose a path themselves, by SDK_INT or by resource type.
 * getColorStateList keeps inflated lists in ResourceCache.COLOR_STATE_LISTS. The lists are keyed
 * first by the Resources/Theme pair, then by resource id, and are read and written only under
 * ResourceCache.CACHE_LOCK.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.core.content.res.ColorStateListInflaterCompat;

import res.ResourceCache;

import java.io.File;
import java.util.WeakHashMap;

@SuppressLint("PrivateConstructorForUtilityClass")
public class ContextHelper {
    public static final Object CONTEXT_LOCK = new Object();
    public static final Object RESOURCES_LOCK = new Object();

    /**
     * Context.getColor and the Class-based system service lookups exist only from API 23. getColor
     * below reaches this class only after checking SDK_INT >= 23, and any other caller needs the
     * same check.
     */
    public static final class SystemServiceApi {
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }

        public static <T> T getSystemService(Context context, Class<T> cls) {
            return context.getSystemService(cls);
        }

        public static String getSystemServiceName(Context context, Class<?> cls) {
            return context.getSystemServiceName(cls);
        }
    }

    /**
     * Context.startForegroundService exists only from API 26, so callers must check the level
     * first.
     */
    public static final class ForegroundServiceApi {
        public static ComponentName startForegroundService(Context context, Intent intent) {
            return context.startForegroundService(intent);
        }
    }

    /**
     * Device-protected storage and getDataDir are API 24 methods, so callers must check the level
     * first.
     */
    public static final class DeviceStorageApi {
        public static Context createDeviceProtectedStorageContext(Context context) {
            return context.createDeviceProtectedStorageContext();
        }

        public static File getDataDir(Context context) {
            return context.getDataDir();
        }

        public static boolean isDeviceProtectedStorage(Context context) {
            return context.isDeviceProtectedStorage();
        }
    }

    public static final class ContextResourcesApi {
        public static File getCodeCacheDir(Context context) {
            return context.getCodeCacheDir();
        }

        public static Drawable getDrawable(Context context, int id) {
            return context.getDrawable(id);
        }

        public static File getNoBackupFilesDir(Context context) {
            return context.getNoBackupFilesDir();
        }
    }

    public static final class StartActivityApi {
        public static void startActivities(Context context, Intent[] intentArr, Bundle bundle) {
            context.startActivities(intentArr, bundle);
        }

        public static void startActivity(Context context, Intent intent, Bundle bundle) {
            context.startActivity(intent, bundle);
        }
    }

    /**
     * Checks the permission for this process's own pid and uid and returns PERMISSION_GRANTED or
     * PERMISSION_DENIED. A null name throws before any framework call is made.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission != null) {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
        throw new NullPointerException("permission must be non-null");
    }

    /**
     * Tries the cache first, then inflates the XML itself, then leaves it to the framework. A
     * cache hit needs the same Resources/Theme key, the same configuration and the same theme
     * hash. A freshly inflated list is stored before it is returned.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceCache.CacheKey key = new ResourceCache.CacheKey(resources, theme);
        ColorStateList cached = null;
        synchronized (ResourceCache.CACHE_LOCK) {
            SparseArray<ResourceCache.CacheEntry> entries = ResourceCache.COLOR_STATE_LISTS.get(key);
            if (entries != null && entries.size() > 0) {
                ResourceCache.CacheEntry entry = entries.get(id);
                if (entry != null) {
                    // With no theme, the entry matches only if its stored hash is 0. Otherwise the
                    // stored hash must equal the current theme's hashCode.
                    boolean sameTheme = theme == null ? entry.themeHash == 0 : entry.themeHash == theme.hashCode();
                    if (entry.configuration.equals(resources.getConfiguration()) && sameTheme) {
                        cached = entry.value;
                    } else {
                        // A stale entry, left from a configuration or theme change, is dropped so
                        // the inflation below can replace it.
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // Each thread reuses its own TypedValue, so no lock is needed and no allocation happens
        // per call.
        ThreadLocal<TypedValue> typedValues = ResourceCache.TYPED_VALUE;
        TypedValue value = typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        // Passing true resolves references, so value.type describes the final value and not a
        // reference to it.
        resources.getValue(id, value, true);
        ColorStateList list = null;
        // Plain color values are not inflated from XML
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                list = ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                // On a parse failure, list stays null and the framework fallback below handles the
                // id.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (list != null) {
            synchronized (ResourceCache.CACHE_LOCK) {
                WeakHashMap<ResourceCache.CacheKey, SparseArray<ResourceCache.CacheEntry>> cache = ResourceCache.COLOR_STATE_LISTS;
                SparseArray<ResourceCache.CacheEntry> entries = cache.get(key);
                if (entries == null) {
                    entries = new SparseArray<>();
                    cache.put(key, entries);
                }
                // The configuration is read from key.resources, which is the same object as
                // resources. The theme is passed so the entry can be checked against the theme
                // hash later.
                entries.append(id, new ResourceCache.CacheEntry(list, key.resources.getConfiguration(), theme));
            }
            return list;
        }
        // Only the framework's own lookup runs on this path. On API 23 and later it goes through
        // ResourceCache.Api23 with the theme; older levels use the theme-less Resources call.
        if (Build.VERSION.SDK_INT >= 23) {
            return ResourceCache.Api23.getColorStateList(resources, id, theme);
        }
        return resources.getColorStateList(id);
    }

    /**
     * Context.getColor applies the theme and needs API 23. Older levels use Resources.getColor,
     * which takes no theme.
     */
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return SystemServiceApi.getColor(context, id);
        }
        return context.getResources().getColor(id);
    }
}
