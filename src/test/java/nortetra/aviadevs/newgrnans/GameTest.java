/*
 * Plays the game screen with the choreographer paused, so the plane, the walls and the timers
 * advance only as run() moves the main looper's clock in 10 ms steps. Each test enters through the
 * menu's play button. The tests then check the plane's fall and lift, the score text, the gap
 * between walls, stopping and resuming, the shortening interval of successive pairs, and the end
 * on a wall hit.
 */
package nortetra.aviadevs.newgrnans;

import static nortetra.aviadevs.newgrnans.Backend.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;
import nortetra.aviadevs.newgrnans.activities.ActivityThirdScreen;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Rule
    public final Backend backend = new Backend();
    private ActivityController<ActivityFourScreen> controller;

    /** The game as the menu's play button opens it; frames come only as the clock advances. */
    private ActivityFourScreen play() {
        ShadowChoreographer.setPaused(true);
        // The next request to the backend gets an empty JSON object.
        backend.server.enqueue(new MockResponse().setBody("{}"));
        // commit is synchronous, so the value is stored before the menu is created.
        prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.check_tag), "yes").commit();
        ActivityThirdScreen menu = Robolectric.buildActivity(ActivityThirdScreen.class).setup().get();
        menu.findViewById(R.id.play_pause_btn).performClick();
        // The game is built from the intent the button fired, not a fresh one, so it receives
        // whatever the menu put in it.
        controller = Robolectric.buildActivity(ActivityFourScreen.class, shadowOf(menu).getNextStartedActivity()).setup();
        run(20); // the first frame lays the screen out
        return controller.get();
    }

    /** Advances the clock a tick at a time: each tick runs what the one before it posted. */
    private static void run(long ms) {
        // A length that isn't a multiple of 10 rounds up: run(15) steps at 0 and 10, giving 20 ms
        // in all.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void touch(ActivityFourScreen game) {
        long now = SystemClock.uptimeMillis();
        // A down event at (100, 100) on the layout, which the tests expect to lift the plane.
        game.getLayoutStart().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    @Test
    public void planeFallsOutUnlessTouched() {
        ActivityFourScreen game = play();
        float centre = game.screenHeight / 2f;
        assertEquals(centre, game.getAviaPlane().getY(), 30f);
        assertEquals("Score : 0", game.getScoreView().getText().toString());
        assertTrue(game.barrierTop.getX() > game.screenWidth + 50); // a wall's width past the edge, less the first frames
        // The bottom wall starts exactly 650 px below the top wall's lower edge: a top wall at Y
        // -700 with height 1000 puts it at 950.
        assertEquals(game.barrierTop.getY() + game.barrierTop.getHeight() + 650, game.barrierBottom.getY(), 0f);

        run(100);
        float fallen = game.getAviaPlane().getY();
        assertTrue(fallen > centre);
        touch(game);
        run(100);
        assertTrue(game.getAviaPlane().getY() < fallen);
        assertFalse(game.isFinishing());

        // With no further touch, 1.5 s is enough for the game to end on its own.
        run(1500);
        assertTrue(game.isFinishing());
        assertFalse(game.running);
    }

    @Test
    public void aStoppedGameWaitsThenGoesOnAtItsPace() {
        ActivityFourScreen game = play();
        // The plane's offset from the centre is taken before stopping and must be unchanged after
        // resuming, so the plane doesn't fall while the game is stopped.
        float fallen = game.getAviaPlane().getY() - game.screenHeight / 2f;
        float wallX = game.barrierTop.getX();
        controller.pause().stop();
        run(3000);
        assertFalse(game.isFinishing());
        assertEquals(wallX, game.barrierTop.getX(), 0f);

        controller.start().resume();
        run(20);
        assertEquals(fallen, game.getAviaPlane().getY() - game.screenHeight / 2f, 0f);
        // After resuming, the score reads 1 and a wall stands past the right edge again, as for a
        // newly spawned pair.
        assertEquals("Score : 1", game.getScoreView().getText().toString());
        assertTrue(game.barrierTop.getX() > game.screenWidth + 50);
    }

    @Test
    public void eachFinishedPairSpawnsTheNextFaster() {
        ActivityFourScreen game = play();
        // With game.timer cancelled, the plane's Y set next is expected to hold while the pair
        // passes.
        game.timer.cancel();
        // in the gap between the walls
        game.getAviaPlane().setY(game.barrierTop.getY() + game.barrierTop.getHeight() + 50);
        // One interval plus 100 ms lets this pair finish and spawn the next one.
        run(game.intervalMs + 100);
        assertEquals("Score : 1", game.getScoreView().getText().toString());
        assertEquals(2300, game.intervalMs);
        assertTrue(game.running);

        // With running false, 50 direct spawns leave the score unchanged, while the interval still
        // shrinks to 400.
        game.running = false;
        for (int i = 0; i < 50; i++) {
            game.spawnObstacles();
        }
        assertEquals(400, game.intervalMs);
        assertEquals("Score : 1", game.getScoreView().getText().toString());
    }

    @Test
    public void touchingAWallEndsTheGame() {
        ActivityFourScreen game = play();
        game.timer.cancel();
        // The plane's bottom edge sits 10 px above the top wall's lower edge, within the wall's
        // height, so the passing pair meets it.
        game.getAviaPlane().setY(game.barrierTop.getY() + game.barrierTop.getHeight() - game.getAviaPlane().getHeight() - 10);
        run(game.intervalMs);
        assertTrue(game.isFinishing());
        assertFalse(game.running);
        // The hit ends the game before the pair finishes, so no point is added.
        assertEquals("Score : 0", game.getScoreView().getText().toString());
    }
}
