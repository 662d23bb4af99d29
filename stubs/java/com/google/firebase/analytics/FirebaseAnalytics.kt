// Stand-in for Firebase Analytics, which no registry here serves: its app-instance id is made once,
// at random, for the running app, and nothing is sent.
package com.google.firebase.analytics

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.util.UUID

class FirebaseAnalytics private constructor() {
    private val id: String = UUID.randomUUID().toString().replace("-", "")

    /**
     * Always an already completed task in this stub, unlike Firebase, whose task completes
     * asynchronously.
     */
    val appInstanceId: Task<String>
        get() = Tasks.forResult(id)

    companion object {
        val instance by lazy { FirebaseAnalytics() }
    }
}
