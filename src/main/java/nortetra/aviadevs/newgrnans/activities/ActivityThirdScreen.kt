/*
 * Screen that requests a message through a Retrofit MessageApi on an IO coroutine and, on a
 * successful response, swaps its status code on the main thread. On every resume it reads a stored
 * string from private shared preferences. If that string is absent or empty, it opens
 * ActivitySecondScreen and finishes itself. It then attaches a PlayPauseClickListener to the
 * play/pause button.
 */
package nortetra.aviadevs.newgrnans.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import java.io.IOException

import androidx.appcompat.app.AppCompatActivity

import api.MessageApi

import com.google.gson.Gson

import nortetra.aviadevs.newgrnans.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.PlayPauseClickListener

import model.StatusCode

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ActivityThirdScreen : AppCompatActivity() {

    companion object {
        /**
         * The private mode for shared preferences.
         */
        const val DEFAULT_FLAG = Context.MODE_PRIVATE
    }

    /**
     * Lazy lookup runs on first access in onResume, after onCreate has set the layout.
     */
    private val button: ImageView by lazy { findViewById(R.id.play_pause_btn) }

    /**
     * Changed only by the request result in onCreate.
     */
    private var statusCode: StatusCode = StatusCode("25")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_screen)
        val builderApi: MessageApi = Retrofit.Builder()
            .baseUrl(getString(R.string.stack_link))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(MessageApi::class.java)
        // Keeps the network call off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A timeout or lost connection keeps the default status code
            val request = try { builderApi.getMessage() } catch (e: IOException) { return@launch }
            withContext(Dispatchers.Main) {
                // A successful response switches to the alternate status code
                if (request.isSuccessful) {
                    statusCode = StatusCode("10")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val sharedPreferences = getSharedPreferences(getString(R.string.text_base), DEFAULT_FLAG)
        // A missing key yields the empty default, so missing and empty values both redirect.
        if (sharedPreferences.getString(getString(R.string.check_tag), "") == "") {
            startActivity(Intent(applicationContext, ActivitySecondScreen::class.java))
            finish()
        }
        // Runs on every resume, including right after finish().
        button.setOnClickListener(PlayPauseClickListener(this))
    }
}
