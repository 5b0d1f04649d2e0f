package com.rentatec.kadamburstudent

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsFragment
import com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialog

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.io.File

class DownloadTest : AppTest() {
    private val saved = File(Environment.getExternalStorageDirectory(), "kadambur school/complaints/BusRoute4.txt")

    /** Opens the attachments of the first complaint, as its Download button does. */
    private fun openAttachments(): RecyclerView {
        val activity = launchComplaints()
        val complaints = activity.findViewById<RecyclerView>(R.id.rv_complaints)
        complaints.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.download).performClick()
        val fragment = activity.supportFragmentManager.fragments.single() as ComplaintsFragment
        waitUntil { fragment.childFragmentManager.fragments.isNotEmpty() }
        val dialog = fragment.childFragmentManager.fragments.single() as ComplaintsDownloadDialog
        val files = dialog.requireView().findViewById<RecyclerView>(R.id.rv_complaint_docs)
        waitUntil { files.childCount == 2 }
        return files
    }

    private fun RecyclerView.text(position: Int, id: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id)

    @Test
    fun downloadSavesTheServersFileUnderTheCleanedNameAndOpensIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val files = openAttachments()
        assertEquals("1", files.text(0, R.id.tv_no).text)
        assertEquals("New bus schedule", files.text(0, R.id.tv_doc).text)
        assertEquals("Transport circular", files.text(1, R.id.tv_doc).text)
        val button = files.text(0, R.id.tv_doc_down_btn)
        assertEquals("Download", button.text.toString())

        button.performClick()
        assertFalse(button.isEnabled)
        waitUntil { button.isEnabled }
        assertArrayEquals(File("stubs/server/files/Bus-Route_4.txt").readBytes(), saved.readBytes())
        assertEquals("Open", button.text.toString().trim())

        button.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.rentatec.kadamburstudent.fileprovider/complaints/BusRoute4.txt", intent.data.toString())
    }

    @Test
    fun aFailedDownloadOffersDownloadAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val button = openAttachments().text(0, R.id.tv_doc_down_btn)
        server.stop()
        button.performClick()
        waitUntil { button.isEnabled }
        assertEquals("Download", button.text.toString())
        assertFalse(saved.exists())
    }

    @Test
    fun withoutThePermissionItIsAskedForAndNothingIsDownloaded() {
        val files = openAttachments()
        val button = files.text(0, R.id.tv_doc_down_btn)
        button.performClick()
        val asked = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permission_message), shadowOf(asked).message)
        assertTrue(button.isEnabled)
        assertFalse(saved.exists())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
