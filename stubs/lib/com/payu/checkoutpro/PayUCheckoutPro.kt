// Stand-in for the PayU CheckoutPro SDK, a payment service that no registry here serves, and that is
// not rebuilt: it takes no payment. open() asks the app's listener to have the payment hash string
// signed (generateHash with hashName and hashString) and, once onHashGenerated hands the hash back,
// answers unpaid through onPaymentFailure. It never pays.
package com.payu.checkoutpro

import android.app.Activity

import com.payu.base.models.PayUPaymentParams
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener

import org.json.JSONObject

object PayUCheckoutPro {
    fun open(
        activity: Activity,
        payUPaymentParams: PayUPaymentParams,
        payUCheckoutProConfig: PayUCheckoutProConfig,
        payUCheckoutProListener: PayUCheckoutProListener
    ) {
        val params = payUPaymentParams
        val fields = listOf(params.key, params.transactionId, params.amount, params.productInfo, params.firstName, params.email) +
            (1..5).map { params.additionalParams["udf$it"] }
        val hashString = fields.joinToString("|") { it.orEmpty() } + "||||||"
        payUCheckoutProListener.generateHash(
            hashMapOf<String, String?>("hashName" to "payment_hash", "hashString" to hashString),
            object : PayUHashGenerationListener {
                override fun onHashGenerated(map: HashMap<String, String>) {
                    val payuResponse = JSONObject()
                        .put("status", "failure")
                        .put("Error_Message", "No payment was taken: this build has no payment service")
                        .put("txnid", params.transactionId)
                    payUCheckoutProListener.onPaymentFailure(hashMapOf("payuResponse" to payuResponse.toString()))
                }
            })
    }
}
