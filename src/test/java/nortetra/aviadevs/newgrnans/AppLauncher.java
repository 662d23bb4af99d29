/*
 * Logs the path the app takes when driven like a device. Starting a screen or loading a new web
 * address resets a quiet timer, and the loop ends once QUIET_MS passes with neither. For example,
 * with the default 5000 ms and a screen started at 2 s, the run lasts at least until 7 s.
 */
package nortetra.aviadevs.newgrnans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's start of the app, not a test: Robolectric has created Application2; this starts the
 * manifest's launcher activity, lets the background work and the main looper run, follows every
 * activity that a screen starts and prints each screen reached. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Read from the launch.quietMs system property, 5000 when unset; a larger value waits longer
     * for slow background work.
     */
    private static final long QUIET_MS = Long.getLong("launch.quietMs", 5000L);

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first matching activity is taken; if nothing matches, get(0) throws and the run
        // fails.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Activity screen = start(Class.forName(launcher.activityInfo.name), intent);
        String url = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent without a component is implicit, such as one opening a link; it is only
            // printed and doesn't reset the quiet timer.
            if (next != null && next.getComponent() == null) {
                System.out.println("opens outside the app: " + next);
            } else if (next != null) {
                screen = start(Class.forName(next.getComponent().getClassName()), next);
                quietSince = System.currentTimeMillis();
            }
            // Only the current screen is checked; a screen without R.id.webview gives null.
            WebView web = screen.findViewById(R.id.webview);
            if (web != null && shadowOf(web).getLastLoadedUrl() != null && !shadowOf(web).getLastLoadedUrl().equals(url)) {
                url = shadowOf(web).getLastLoadedUrl();
                System.out.println("web view loads: " + url);
                quietSince = System.currentTimeMillis();
            }
            // The sleep gives background threads time to post their results to the main looper.
            Thread.sleep(50);
        }
        System.out.println("last screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
    }

    private static Activity start(Class<?> screen, Intent intent) {
        System.out.println("screen: " + screen.getSimpleName());
        // setup() runs create, start, postCreate and resume and makes the window visible;
        // asSubclass throws ClassCastException for a class that isn't an Activity.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }
}
