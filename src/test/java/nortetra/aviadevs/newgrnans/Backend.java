/*
 * A JUnit rule around each test. Before the test, it records uncaught throwables from any thread
 * and starts a MockWebServer on the fixed local port 8765. After the test, it stops the server,
 * removes the handler and fails the test with the first recorded throwable as the cause. Its
 * static helpers open the app's preferences file and wait on the main looper.
 */
package nortetra.aviadevs.newgrnans;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** The backend at stack_link for a test, and the app's waits on it. */
public class Backend extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    /** What a background thread threw and nothing caught: on a phone, the app's crash. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Threads without their own handler report here instead of ending the run unnoticed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The fixed port has to match the address the app calls and PAGE in MainActivityTest; if
        // the port is busy, start throws.
        server.start(InetAddress.getByName("localhost"), 8765);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Clearing the handler before the check keeps later tests from recording into this rule's
        // list.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the same file AcceptClickListener writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.text_base), 0);
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about 5 s plus idling time; the final check still
        // passes a condition that turned true during the last round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
