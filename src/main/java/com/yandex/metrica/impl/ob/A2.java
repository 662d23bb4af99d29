/*
 * Gives callers system-service access and API-level checks that never throw. The first overload
 * applies a function to the looked-up service and returns the result. It returns null, after a
 * logged warning, when the service is absent or anything is thrown. The second overload is true
 * when the running SDK level is at least the given one.
 */
package com.yandex.metrica.impl.ob;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class A2 {
    private static final String TAG = "A2";

    private A2() {
    }

    /**
     * The system service by that name with the function applied to it; null when the service is
     * missing or the call fails.
     */
    @SuppressWarnings("unchecked")
    public static <T, R> R a(Function1<T, R> function, Context context, String serviceName, String whatFor, String serviceClassName) {
        try {
            // The cast is unchecked, so a service of the wrong type fails inside invoke and ends
            // as null in the catch below.
            T service = (T) context.getSystemService(serviceName);
            if (service == null) {
                Log.w(TAG, serviceClassName + " is missing while " + whatFor);
                return null;
            }
            return function.invoke(service);
        } catch (Throwable e) {
            Log.w(TAG, "Exception while " + whatFor, e);
            return null;
        }
    }

    public static boolean a(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
