/*
 * Each frame of the animator that carries a wall pair across the screen writes its value as the X
 * of both walls. The walls therefore move in step, while their Y values, and so the gap between
 * them, stay unchanged.
 */
package game;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;

/** Moves both walls of a pair to the animated X. */
public final class WallMoveListener implements ValueAnimator.AnimatorUpdateListener {
    private final ActivityFourScreen activity;
    private final ImageView topWall;
    private final ImageView bottomWall;

    public WallMoveListener(ActivityFourScreen activity, ImageView topWall, ImageView bottomWall) {
        this.activity = activity;
        this.topWall = topWall;
        this.bottomWall = bottomWall;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other type
        // throws ClassCastException here.
        float x = (Float) animation.getAnimatedValue();
        topWall.setX(x);
        bottomWall.setX(x);
    }
}
