/*
 * Starts the local server first and stores its address and the student's token before any activity
 * exists. It then builds the activity and polls the main looper until the screen settles or ten
 * seconds pass. It prints the visible texts, toast and dialog message, and finally stops the
 * server and Koin.
 */
package com.rentatec.kadamburstudent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection
import com.rentatec.kadamburstudent.data.preference.SharedPrefManager
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.ARG_PARM
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.PayuBizActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import school.server.SchoolServer

/**
 * The start command of the README, not a test: runs the school-server stand-in, stores what a login
 * of student -Dstudent (101 unless given) would, starts the app's launcher activity under
 * Robolectric, its host here, and prints what the screen shows. With -Dfees=id:amount,... it starts
 * the fee payment screen with those fees instead, as the fee screen would.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = SchoolServer().start()
        val app = RuntimeEnvironment.getApplication()
        val student = System.getProperty("student", "101")
        SharedPrefManager(app).apply {
            baseUrl = server.baseUrl
            token = server.tokenOf(student)
            studentId = student
        }
        val fees = System.getProperty("fees")
        val intent = if (fees == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!! else {
            // Each comma-separated entry is split at ':' into id and amount: "7:1500,9:250" gives
            // FeeCollection("7", "1500") and FeeCollection("9", "250"). An entry without a colon
            // throws when destructured.
            val list = fees.split(",").map { it.split(":").let { (id, amount) -> FeeCollection(id, amount) } }
            Intent(app, PayuBizActivity::class.java).putParcelableArrayListExtra(ARG_PARM, ArrayList(list))
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume and makes it visible, all on
        // this thread.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(50)
            // The 50 ms sleep lets network threads answer, and idle() then runs the callbacks they
            // posted to the main looper. The loop ends once a dialog or toast exists or, only
            // without fees, progress_bar is GONE.
            shadowOf(Looper.getMainLooper()).idle()
            val shown = ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null ||
                fees == null && activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE
        } while (!shown && System.currentTimeMillis() < end)

        println("---- ${activity.javaClass.simpleName} shows:")
        texts(activity.window.decorView).forEach { println(it) }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        ShadowAlertDialog.getLatestAlertDialog()?.let { println("dialog: " + shadowOf(it).message) }
        server.stop()
        // Koin is stopped so that a later run in the same JVM can start it again.
        stopKoin()
    }

    /**
     * Walks the tree depth-first in child order and skips hidden views with all their children.
     * Any TextView subclass, such as a Button, counts as text.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
