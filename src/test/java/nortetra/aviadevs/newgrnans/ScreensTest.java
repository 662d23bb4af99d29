/*
 * Drives the consent, menu and play screens under Robolectric against a mock server held by the
 * Backend rule. Each test builds an activity through its whole lifecycle, clicks its views and
 * reads the next started activity from the Robolectric shadow to see where navigation went.
 * Consent is stored in the shared preferences from prefs(), under the key read from the check_tag
 * string, and the menu checks it when it is built. Responses must be queued on backend.server
 * before the activity that sends the request is built, and until() is given a condition to wait on
 * while background work goes on.
 */
package nortetra.aviadevs.newgrnans;

import static nortetra.aviadevs.newgrnans.Backend.prefs;
import static nortetra.aviadevs.newgrnans.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.StatusCode;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;
import nortetra.aviadevs.newgrnans.activities.ActivitySecondScreen;
import nortetra.aviadevs.newgrnans.activities.ActivityThirdScreen;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Takes the next intent the activity started from its shadow's queue, so repeated calls see
     * later intents; if the activity started nothing, the null result throws NullPointerException
     * and the test fails.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuSendsToConsentUntilAcceptedThenPlays() throws Exception {
        // The mock server hands out queued responses in order, one per request, whichever of the
        // two menu launches sends it.
        backend.server.enqueue(new MockResponse().setBody("{}"));
        backend.server.enqueue(new MockResponse().setBody("{}"));
        // With no consent stored yet, the menu finishes itself at once and opens the consent
        // screen instead.
        ActivityThirdScreen first = Robolectric.buildActivity(ActivityThirdScreen.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(ActivitySecondScreen.class.getName(), nextScreen(first));

        // commit() writes synchronously, so the menu built on the next line already sees consent
        // as given.
        prefs().edit().putString(first.getString(R.string.check_tag), "yes").commit();
        ActivityThirdScreen menu = Robolectric.buildActivity(ActivityThirdScreen.class).setup().get();
        assertFalse(menu.isFinishing());
        // statusCode is private, so it is read by reflection; the play button is pressed only once
        // its code reads "10".
        java.lang.reflect.Field status = ActivityThirdScreen.class.getDeclaredField("statusCode");
        status.setAccessible(true);
        until(() -> {
            try {
                return ((StatusCode) status.get(menu)).getCode().equals("10");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        menu.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(ActivityFourScreen.class.getName(), nextScreen(menu));
    }

    @Test
    public void menuOutlivesALostConnection() throws Exception {
        // The server drops the connection after reading the request, so the menu's request fails
        // instead of getting an answer.
        backend.server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.check_tag), "yes").commit();
        ActivityThirdScreen menu = Robolectric.buildActivity(ActivityThirdScreen.class).setup().get();
        // Waits for the request to reach the server before giving its failure time to settle.
        until(() -> backend.server.getRequestCount() == 1);
        Thread.sleep(500); // the request's failure reaches its coroutine
        // Even after the failed request, the play button still has to open the play screen.
        menu.findViewById(R.id.play_pause_btn).performClick();
        assertEquals(ActivityFourScreen.class.getName(), nextScreen(menu));
    }

    @Test
    public void consentTogglesOpensPolicyAndAccepts() throws Exception {
        ActivitySecondScreen consent = Robolectric.buildActivity(ActivitySecondScreen.class).setup().get();
        View box = consent.findViewById(R.id.box_views);
        // The accept button starts disabled and the check mark hidden; each click on the box flips
        // both together.
        assertFalse(consent.getAcceptBtn().isEnabled());
        assertEquals(View.INVISIBLE, consent.getCheckMark().getVisibility());
        box.performClick();
        assertTrue(consent.getAcceptBtn().isEnabled());
        assertEquals(View.VISIBLE, consent.getCheckMark().getVisibility());
        box.performClick();
        assertFalse(consent.getAcceptBtn().isEnabled());
        assertEquals(View.INVISIBLE, consent.getCheckMark().getVisibility());

        // Consumes the policy intent from the shadow's queue, so nextScreen further down sees only
        // the intent started by accepting.
        consent.findViewById(R.id.conf_text).performClick();
        Intent policy = shadowOf(consent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(consent.getString(R.string.privacy_link)), policy.getData());

        // Two clicks left the box unchecked, so this third click checks it again before accepting.
        box.performClick();
        consent.getAcceptBtn().performClick();
        assertTrue(consent.isFinishing());
        assertEquals(ActivityThirdScreen.class.getName(), nextScreen(consent));
        // A menu built after accepting stays open, which shows the acceptance was stored; the one
        // queued response answers its single request.
        backend.server.enqueue(new MockResponse().setBody("{}"));
        assertFalse(Robolectric.buildActivity(ActivityThirdScreen.class).setup().get().isFinishing());
        until(() -> backend.server.getRequestCount() == 1);
    }
}
