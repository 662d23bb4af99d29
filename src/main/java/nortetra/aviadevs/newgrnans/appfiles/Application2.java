/*
 * Configures the OneSignal library once, when the application process starts, and then passes it
 * this application.
 */
package nortetra.aviadevs.newgrnans.appfiles;

import android.app.Application;

import com.onesignal.OneSignal;

public final class Application2 extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        OneSignal.S("YOUR_ONESIGNAL_APP_ID");
        OneSignal.I(false, null);
        OneSignal.g = 7;
        OneSignal.f_3 = 1;
        OneSignal.A(this);
    }
}
