package com.rentatec.kadamburstudent

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.AndroidNetworking
import com.rentatec.kadamburstudent.ui.parent.complaints.ComplaintDialog
import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ComplaintsTest : AppTest() {
    private lateinit var activity: MainActivity

    private fun launch(): RecyclerView {
        activity = launchComplaints()
        return activity.findViewById(R.id.rv_complaints)
    }

    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheServersComplaintsWithDownloadOnlyWhereThereAreFiles() {
        val list = launch()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.row(0)
        assertEquals("Bus route 4 arrives late every morning", first.text(R.id.complaint))
        assertEquals("02-12-2026", first.text(R.id.date))
        assertEquals("Remark : Timings revised, see the attached schedule", first.text(R.id.remark))
        assertEquals("Resolved", first.text(R.id.status))
        assertEquals("X - A", first.text(R.id.batch))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.download).visibility)
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.download).visibility)
    }

    @Test
    fun refusalsAndFailuresShowTheirMessages() {
        logIn("101", "expired-token")
        assertEquals(View.GONE, launch().visibility)
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast())

        server.stop()
        launch()
        assertEquals("Something Went Wrong!!!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noComplaintsShowsThePlaceholderRow() {
        logIn("102", server.tokenOf("102"))
        val list = launch()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.no_records), (list.row(0) as TextView).text.toString())
    }

    private fun openComplaintDialog(): ComplaintDialog {
        launch()
        activity.findViewById<View>(R.id.add_complaint_btn).performClick()
        waitUntil { true }
        val fragment = activity.supportFragmentManager.fragments.single() as ComplaintsFragment
        return fragment.childFragmentManager.fragments.single() as ComplaintDialog
    }

    private fun ComplaintDialog.send(text: String) {
        requireView().findViewById<EditText>(R.id.et_complaint).setText(text)
        requireView().findViewById<View>(R.id.btn_send).performClick()
    }

    @Test
    fun anAddedComplaintIsStoredAndListed() {
        val dialog = openComplaintDialog()
        dialog.send("Library closes too early")
        val list = activity.findViewById<RecyclerView>(R.id.rv_complaints)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("Complaint registered successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("Library closes too early", list.row(2).text(R.id.complaint))
        assertEquals("Pending", list.row(2).text(R.id.status))
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun leavingTheScreenWhileTheListAndANewComplaintAreOnTheirWayIsHarmless() {
        openComplaintDialog().send("Library closes too early")
        val fragment = activity.supportFragmentManager.fragments.single() as ComplaintsFragment
        fragment.presenter.getComplaints()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        waitUntil { AndroidNetworking.client.dispatcher.runningCallsCount() == 0 }
        waitUntil { true }
    }

    @Test
    fun anEmptyComplaintShowsTheServersError() {
        val dialog = openComplaintDialog()
        dialog.send("")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please enter your complaint", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_complaints).adapter!!.itemCount)
    }
}
