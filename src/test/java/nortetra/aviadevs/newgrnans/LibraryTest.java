/*
 * Checks helper code against Robolectric's framework: ContextHelper's colour lookups, their cache
 * and its permission check; the subscription list returned as Gj values from the
 * SubscriptionManager shadow; and one Random per thread from ThreadLocalRandomSource. Each test
 * sets framework state through a shadow and asserts what comes back.
 */
package nortetra.aviadevs.newgrnans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.impl.ob.Gj;
import com.yandex.metrica.impl.ob.Ij;

import compat.ContextHelper;

import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import random.ThreadLocalRandomSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void colorStateListIsInflatedOnceAndPlainColorsComeFromTheFramework() {
        // An AppCompat selector with states, so inflating it yields a stateful list.
        int list = androidx.appcompat.R.color.abc_primary_text_material_light;
        ColorStateList first = ContextHelper.getColorStateList(app, list);
        assertTrue(first.isStateful());
        // Getting the same instance again shows that the second call came from the cache rather
        // than a new inflation.
        assertSame(first, ContextHelper.getColorStateList(app, list));

        // Plain colour resources are expected to come back as usual: black as a list's default
        // colour, white as an int.
        assertEquals(Color.BLACK, ContextHelper.getColorStateList(app, android.R.color.black).getDefaultColor());
        assertEquals(Color.WHITE, ContextHelper.getColor(app, android.R.color.white));
    }

    @Test
    public void staleCachedListIsInflatedAgain() {
        int list = androidx.appcompat.R.color.abc_primary_text_material_light;
        ColorStateList before = ContextHelper.getColorStateList(app, list);
        // Adding the land qualifier changes the configuration, so the entry made before no longer
        // matches and a new list is inflated; the next call then reuses the new list.
        RuntimeEnvironment.setQualifiers("+land");
        ColorStateList after = ContextHelper.getColorStateList(app, list);
        assertNotSame(before, after);
        assertSame(after, ContextHelper.getColorStateList(app, list));
    }

    @Test
    public void checkSelfPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, ContextHelper.checkSelfPermission(app, Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_DENIED, ContextHelper.checkSelfPermission(app, Manifest.permission.READ_CONTACTS));
        // A null permission name is expected to throw NullPointerException rather than return
        // denied.
        assertThrows(NullPointerException.class, () -> ContextHelper.checkSelfPermission(app, null));
    }

    @Test
    public void activeSubscriptions() {
        ShadowSubscriptionManager subscriptions = shadowOf(app.getSystemService(SubscriptionManager.class));
        // Two subscriptions with data roaming set to 1 and 0; the test expects them back in this
        // order.
        subscriptions.setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01").setDataRoaming(1).setCarrierName("One").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260").setDataRoaming(0).setCarrierName("Two").buildSubscriptionInfo());
        List<Gj> found = Ij.a(app);
        assertEquals(2, found.size());
        Gj first = found.get(0);
        assertEquals(Integer.valueOf(250), first.mcc);
        // The MNC string "01" comes back as 1, its leading zero lost in parsing.
        assertEquals(Integer.valueOf(1), first.mnc);
        assertTrue(first.roaming);
        assertEquals("One", first.carrierName);
        assertEquals(Integer.valueOf(260), found.get(1).mnc);

        // Without READ_PHONE_STATE, and then with a null subscription list, the result is expected
        // to be an empty list rather than null or an exception.
        subscriptions.setReadPhoneStatePermission(false);
        assertTrue(Ij.a(app).isEmpty());
        subscriptions.setReadPhoneStatePermission(true);
        subscriptions.setActiveSubscriptionInfoList(null);
        assertTrue(Ij.a(app).isEmpty());
    }

    @Test
    public void oneRandomPerThread() throws Exception {
        ThreadLocalRandomSource source = new ThreadLocalRandomSource();
        Random mine = source.getRandom();
        assertSame(mine, source.getRandom());
        // The AtomicReference carries the other thread's Random back, and join makes that write
        // visible here.
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        thread.join();
        assertNotNull(other.get());
        // Distinct instances show that each thread got its own Random.
        assertNotSame(mine, other.get());
    }
}
