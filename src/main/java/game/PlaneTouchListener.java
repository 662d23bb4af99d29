/*
 * A down event sets the activity's speed to a fixed negative value, whatever the speed was before;
 * it is negative because screen Y grows downward. Moves and releases change nothing.
 */
package game;

import android.view.MotionEvent;
import android.view.View;

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen;

/** A touch on the play area lifts the plane: the speed turns upward and the tick slows it again. */
public final class PlaneTouchListener implements View.OnTouchListener {
    private static final float LIFT_SPEED = -450.0f;

    private final ActivityFourScreen activity;

    public PlaneTouchListener(ActivityFourScreen activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.speed = LIFT_SPEED;
        }
        // Returning true consumes every event, so the whole gesture stays with this view.
        return true;
    }
}
