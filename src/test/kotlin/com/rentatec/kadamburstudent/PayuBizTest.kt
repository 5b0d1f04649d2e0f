package com.rentatec.kadamburstudent

import android.content.DialogInterface
import android.content.Intent

import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.ARG_PARM
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.PayuBizActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class PayuBizTest : AppTest() {
    private lateinit var activity: PayuBizActivity

    /** Starts the payment of two fees as the fee screen does. */
    private fun pay() {
        val fees = arrayListOf(FeeCollection("7", "500"), FeeCollection("9", "250.50"))
        val intent = Intent(app, PayuBizActivity::class.java).putParcelableArrayListExtra(ARG_PARM, fees)
        activity = Robolectric.buildActivity(PayuBizActivity::class.java, intent).setup().get()
    }

    private fun payToTheFailureDialog(): String {
        pay()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        return server.payments.keys.single()
    }

    @Test
    fun theServersFeesAndHashLeadToTheUnpaidAnswerWhoseOkClosesTheScreen() {
        val txnid = payToTheFailureDialog()
        val payment = server.payments.getValue(txnid)
        assertEquals(mapOf("7" to "500", "9" to "250.50"), payment.fees)
        assertEquals("750.50", payment.amount)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(
            "failure : No payment was taken: this build has no payment service \ntxnid : $txnid",
            shadowOf(dialog).message.toString()
        )
        assertFalse(activity.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun aRefusedLoginShowsTheErrorString() {
        logIn("101", "expired-token")
        pay()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aFailedHashRequestShowsAnErrorAndClosesTheScreen() {
        val txnid = payToTheFailureDialog()
        server.stop()
        activity.presenter.feeUpiData(activity, txnid, "hash string", object : PayUHashGenerationListener {
            override fun onHashGenerated(map: HashMap<String, String>) = fail()
        }, "payment_hash")
        waitUntil { activity.isFinishing }
        assertEquals("Something Went Wrong!!!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReportedResultOfAnIssuedTransactionIsRecordedAndClosesTheScreen() {
        val txnid = payToTheFailureDialog()
        activity.presenter.checkResponse("failure", "Anitha", "750.50", txnid, "hash", "School Fee", "anitha@example.com", "403993715")
        waitUntil { activity.isFinishing }
        assertEquals("Payment failure recorded for $txnid", ShadowToast.getTextOfLatestToast())
        assertEquals("403993715", server.payments.getValue(txnid).results.single()["mihpayid"])
    }

    @Test
    fun reportsThatTheServerRefusesOrCannotTakeShowTheirErrors() {
        pay()
        activity.presenter.checkResponse("success", "Anitha", "1.00", "TXN-unknown", "hash", "School Fee", "anitha@example.com", "1", "0.00")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Unknown transaction" }
        assertTrue(activity.isFinishing)

        server.stop()
        activity.presenter.checkResponse("success", "Anitha", "1.00", "TXN-unknown", "hash", "School Fee", "anitha@example.com", "1")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Something Went Wrong!!!" }
    }
}
