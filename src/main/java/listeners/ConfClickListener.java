/*
 * Each click asks the system to open the privacy_link address with whatever app handles viewing
 * it, usually a browser; the consent screen stays open beneath it.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nortetra.aviadevs.newgrnans.R;
import nortetra.aviadevs.newgrnans.activities.ActivitySecondScreen;

/** The policy text: opens the privacy policy. */
public final class ConfClickListener implements View.OnClickListener {
    private final ActivitySecondScreen activity;
    private final int kind;

    public ConfClickListener(ActivitySecondScreen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_link))));
    }
}
