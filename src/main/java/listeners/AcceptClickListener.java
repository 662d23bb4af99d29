/*
 * Records acceptance under check_tag in the private text_base preferences, then replaces the
 * consent screen with the menu.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import nortetra.aviadevs.newgrnans.R;
import nortetra.aviadevs.newgrnans.activities.ActivitySecondScreen;
import nortetra.aviadevs.newgrnans.activities.ActivityThirdScreen;

/** The accept button: stores the acceptance where the menu reads it, then opens the menu. */
public final class AcceptClickListener implements View.OnClickListener {
    private final ActivitySecondScreen activity;
    private final int kind;

    public AcceptClickListener(ActivitySecondScreen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // apply writes to disk later, but the in-memory value can be read at once, so the menu
        // opened next already sees it.
        activity.getSharedPreferences(activity.getString(R.string.text_base), Context.MODE_PRIVATE).edit()
                .putString(activity.getString(R.string.check_tag), "accepted")
                .apply();
        activity.startActivity(new Intent(activity, ActivityThirdScreen.class));
        // Finishing leaves no consent screen behind the menu for Back to return to.
        activity.finish();
    }
}
