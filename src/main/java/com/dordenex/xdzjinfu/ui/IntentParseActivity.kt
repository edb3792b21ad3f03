/*
 * Reads the launching deep-link URI, removes one character from its text, and asks IntentFactory
 * to turn the result into an Intent for a screen. A found target starts as a new task, on a
 * rebuilt parent back stack when neither HomeActivity nor LoginActivity is running, otherwise
 * directly; this activity then finishes.
 */
package com.dordenex.xdzjinfu.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.TaskStackBuilder
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.dordenex.xdzjinfu.ui.home.HomeActivity
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity
import com.dordenex.xdzjinfu.util.ActivityStackUtil
import com.dordenex.xdzjinfu.util.IntentFactory

class IntentParseActivity : AppCompatActivity() {
    /**
     * Returns [s] without the character at [pos].
     */
    fun removeCharAt(s: String, pos: Int): String {
        // For "abc" with pos 0, c is "" and d is "bc", giving "bc"; a negative pos or one at or
        // past the length throws StringIndexOutOfBoundsException.
        val c = s.substring(0, pos)
        val d = s.substring(pos + 1)
        return c + d
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val uri = intent.data
        try {
            Log.e("HAHAHAAHHHHH", uri!!.toString())
            if (uri != null) {
                var actionString = uri.toString()
                // Drop the character at index 22 of the deep link before resolving it
                actionString = removeCharAt(actionString, 22)
                val clsIntent = IntentFactory.createIntent(this, actionString, null)
                Log.e("removeCharAt", actionString)
                // No matching screen, so close without launching anything.
                if (clsIntent == null) {
                    finish()
                    return
                }
                clsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (!ActivityStackUtil.isActivityRunning(this, HomeActivity::class.java)
                        && !ActivityStackUtil.isActivityRunning(this, LoginActivity::class.java)) {
                    // No main screen is open: rebuild the back stack for the target
                    val taskStackBuilder = TaskStackBuilder.create(this).addParentStack(clsIntent.component)
                    taskStackBuilder.addNextIntent(clsIntent)
                    taskStackBuilder.startActivities()
                } else {
                    startActivity(clsIntent)
                }
                finish()
            }
        } catch (e: Exception) {
            // Any exception, including a URI too short for removeCharAt, ends the activity without
            // navigating.
            e.printStackTrace()
            finish()
        }

    }
}
