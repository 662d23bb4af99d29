/*
 * Runs MainActivity's start-up against Backend's MockWebServer and checks where it leads. The
 * stored "stage" decides a later start: 1 opens the menu and 2 loads the stored "loadurl" page. On
 * a first start the backend's answer decides: a JSON string that is either empty, for the menu, or
 * holds a page. A server error leaves stage 0, so the backend is asked again next time. The web
 * view tests then cover the file chooser, popup windows and the notification permission request.
 */
package nortetra.aviadevs.newgrnans;

import static nortetra.aviadevs.newgrnans.Backend.prefs;
import static nortetra.aviadevs.newgrnans.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;

import nortetra.aviadevs.newgrnans.activities.ActivityThirdScreen;
import nortetra.aviadevs.newgrnans.activities.MainActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Served from Backend's port; the app is expected to load it with query parameters appended.
     */
    private static final String PAGE = "http://localhost:8765/page";

    @Rule
    public final Backend backend = new Backend();

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertOpensMenu(Activity activity) throws InterruptedException {
        // Finishing alone isn't enough: the activity started next must be the menu.
        until(activity::isFinishing);
        assertEquals(ActivityThirdScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A later start at stage 2: the web view with the stored address. */
    private static MainActivity startWebView() {
        // commit stores both values synchronously, before the activity starts and reads them.
        prefs().edit().putInt("stage", 2).putString("loadurl", PAGE).commit();
        return start();
    }

    @Test
    public void firstStartWithNoPageOpensMenu() throws Exception {
        // A JSON empty string means no page, so the menu opens and stage 1 is stored.
        backend.server.enqueue(new MockResponse().setBody("\"\""));
        assertOpensMenu(start());
        assertEquals(1, prefs().getInt("stage", 0));
        // text_fb_1 must have been given a value other than its default "0".
        assertFalse(prefs().getString("text_fb_1", "0").equals("0"));
    }

    @Test
    public void firstStartWithPageLoadsIt() throws Exception {
        backend.server.enqueue(new MockResponse().setBody("\"" + PAGE + "\""));
        MainActivity activity = start();
        WebView web = activity.getWebView();
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(2, prefs().getInt("stage", 0));
        assertEquals(PAGE, prefs().getString("loadurl", ""));
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // The expected address is PAGE followed by tr with the AppsFlyer UID, then app_instance_id
        // with the stored text_fb_1; a UID u and a text_fb_1 of f give
        // PAGE?tr=u&app_instance_id=f.
        assertEquals(PAGE + "?tr=" + uid + "&app_instance_id=" + prefs().getString("text_fb_1", ""), shadowOf(web).getLastLoadedUrl());
        // The web view stays GONE until a page finishes, and then MainWebViewClient shows it.
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void firstStartWithFailingServerOpensMenuAndAsksAgainLater() throws Exception {
        backend.server.enqueue(new MockResponse().setResponseCode(500));
        assertOpensMenu(start());
        // Stage stays 0, so the next start asks the backend again.
        assertEquals(0, prefs().getInt("stage", 0));
    }

    @Test
    public void laterStartsFollowTheStoredStage() throws Exception {
        prefs().edit().putInt("stage", 1).commit();
        assertOpensMenu(start());

        MainActivity activity = startWebView();
        assertTrue(shadowOf(activity.getWebView()).getLastLoadedUrl().startsWith(PAGE + "?tr="));
        // Neither stored stage makes a backend request; the count covers both starts.
        assertEquals(0, backend.server.getRequestCount());
    }

    @Test
    public void noNetworkOpensMenu() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is taken to mean no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertOpensMenu(start());
    }

    /** The host has no WebView provider to read a chooser's result: the data address, as a phone gives it. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent intent) {
            // RESULT_OK with an intent gives a one-element array holding that intent's data, even
            // when the data is null; anything else gives null.
            return resultCode == Activity.RESULT_OK && intent != null ? new Uri[] {intent.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserResultReachesPage() {
        MainActivity activity = startWebView();
        WebChromeClient chrome = shadowOf(activity.getWebView()).getWebChromeClient();
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };

        // True means the activity kept the callback and started the chooser for a result.
        assertTrue(chrome.onShowFileChooser(activity.getWebView(), callback, params));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        // Answering the same intent routes the result to the pending callback through the shadow
        // parseResult above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);

        // checkActivities makes starting an intent that no activity resolves throw, as on a phone;
        // the activity is expected to show the toast and return false instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(chrome.onShowFileChooser(activity.getWebView(), callback, params));
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupLinksOpenOutside() {
        MainActivity activity = startWebView();
        WebView web = activity.getWebView();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // The message carries a transport that the app fills with its popup web view.
        message.obj = web.new WebViewTransport();
        // Arguments: not a dialog, and started by a user gesture.
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        assertNotNull(popup);

        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "tg:resolve?domain=channel");
        // A tg: resolve address leaves the app as the https web address for the same channel.
        assertEquals(Uri.parse("https://t.me/channel"), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://example.org/a");
        assertEquals(Uri.parse("https://example.org/a"), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no app to open a market: address, the popup's client is expected to return true
        // without throwing.
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "market://details?id=app"));
    }

    @Test
    public void asksForNotificationPermission() {
        MainActivity activity = startWebView();
        // Starting at the web view is expected to request POST_NOTIFICATIONS as the first
        // permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
