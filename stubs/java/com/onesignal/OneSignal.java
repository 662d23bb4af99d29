// Stand-in for the OneSignal push SDK, which no registry here serves: it keeps what the app gives it
// and sends nothing.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public static int g;
    public static int f_3;
    public static String appId;
    public static boolean flag;
    public static Object option;
    public static Context context;

    private OneSignal() {
    }

    public static void S(String appId) {
        OneSignal.appId = appId;
    }

    public static void I(boolean flag, Object option) {
        OneSignal.flag = flag;
        OneSignal.option = option;
    }

    public static void A(Context context) {
        OneSignal.context = context.getApplicationContext();
    }
}
