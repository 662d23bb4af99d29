/*
 * Collision check for one wall pair: it counts down activity.intervalMs and every 10 ms compares
 * the plane's box with each wall's. The first overlap while the game is running ends the game:
 * running goes false, the activity finishes, and both this timer and the pair's animator are
 * cancelled.
 */
package game;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;

/** Runs while a wall pair crosses the screen: the plane touching either wall ends the game. */
public final class WallTimer extends CountDownTimer {
    private static final long TICK_MS = 10L;

    private final ActivityFourScreen activity;
    private final ImageView topWall;
    private final ValueAnimator animator;
    private final ImageView bottomWall;

    public WallTimer(ActivityFourScreen activity, ImageView topWall, ValueAnimator animator, ImageView bottomWall) {
        super(activity.intervalMs, TICK_MS);
        this.activity = activity;
        this.topWall = topWall;
        this.animator = animator;
        this.bottomWall = bottomWall;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        View plane = activity.getAviaPlane();
        // Testing running first means only the first overlap ends the game; a later tick, or
        // another pair's timer, finds it already false.
        if (activity.running && (touches(plane, topWall) || touches(plane, bottomWall))) {
            activity.running = false;
            activity.finish();
            cancel();
            animator.cancel();
        }
    }

    @Override
    public void onFinish() {
    }

    /**
     * Axis-aligned overlap with strict comparisons, so boxes that only share an edge don't count:
     * a plane at X 100 with width 50 and a wall at X 150 give 150 < 150, which is false, so there
     * is no hit.
     */
    private static boolean touches(View a, View b) {
        return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
    }
}
