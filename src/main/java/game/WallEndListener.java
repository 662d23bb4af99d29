/*
 * Runs when a wall pair's animator ends, whether it ran out or was cancelled, since
 * Animator.cancel also reports an end. It first cancels the pair's collision timer so no later
 * tick checks a finished pair, then asks the activity for the next pair.
 */
package game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.CountDownTimer;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;

/** When a wall pair's run ends: stops that pair's timer and spawns the next pair. */
public final class WallEndListener extends AnimatorListenerAdapter {
    private final CountDownTimer timer;
    private final ActivityFourScreen activity;

    public WallEndListener(CountDownTimer timer, ActivityFourScreen activity) {
        this.timer = timer;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        timer.cancel();
        activity.spawnObstacles();
    }
}
