package com.rentatec.kadamburstudent

import android.os.Looper
import android.view.View
import android.widget.ProgressBar

import com.rentatec.kadamburstudent.data.preference.SharedPrefManager

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import school.server.SchoolServer

/**
 * Runs the app as it starts itself (its Application, Koin module and activities) against the
 * school-server stand-in, logged in as student 101.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val server = SchoolServer().start()
    protected val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() = logIn("101", server.tokenOf("101"))

    protected fun logIn(studentId: String, token: String) {
        SharedPrefManager(app).apply {
            baseUrl = server.baseUrl
            this.token = token
            this.studentId = studentId
        }
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Starts the launcher, the complaints screen, and waits until its list request has ended. */
    protected fun launchComplaints(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.findViewById<ProgressBar>(R.id.progress_bar).visibility == View.GONE }
        return activity
    }

    /** Lets the main looper run until the condition holds, as network answers arrive. */
    protected fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
