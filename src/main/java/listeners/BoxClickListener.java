/*
 * Each click flips activity.accepted and makes the screen follow it. When true, the check mark is
 * visible and the accept button is enabled; when false, the mark is hidden and the button
 * disabled. Two clicks restore the starting state.
 */
package listeners;

import android.view.View;

import nortetra.aviadevs.newgrnans.activities.ActivitySecondScreen;

/** The consent box: toggles the acceptance, its check mark and the accept button. */
public final class BoxClickListener implements View.OnClickListener {
    private final ActivitySecondScreen activity;
    private final int kind;

    public BoxClickListener(ActivitySecondScreen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.accepted = !activity.accepted;
        activity.getCheckMark().setVisibility(activity.accepted ? View.VISIBLE : View.INVISIBLE);
        activity.getAcceptBtn().setEnabled(activity.accepted);
    }
}
