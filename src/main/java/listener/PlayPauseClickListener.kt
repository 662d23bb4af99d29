/*
 * Each click starts the game screen from the menu. The menu isn't finished, so it stays beneath
 * the game, and the clicked view is ignored.
 */
package listener

import android.content.Intent
import android.view.View

import nortetra.aviadevs.newgrnans.activities.ActivityFourScreen
import nortetra.aviadevs.newgrnans.activities.ActivityThirdScreen

/** The menu's play button: opens the game. */
class PlayPauseClickListener(private val activity: ActivityThirdScreen) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity, ActivityFourScreen::class.java))
    }
}
