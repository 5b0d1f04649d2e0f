/*
 * Runs a fee payment through the PayU CheckoutPro screen. setUp sends the fee list from the intent
 * to the presenter, whose JSON reply arrives in getItems. extractJson then stores the transaction
 * id, hash strings, salt and product info in fields and opens the checkout with params built from
 * the same JSON. When the checkout asks for a hash, the request goes back through the presenter
 * with the stored txnId, and getFeeUpi hands the server's hash to the SDK listener. Success,
 * cancel, error and the OK button on the failure dialog each show a message and finish the
 * activity.
 */
package com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection
import com.rentatec.kadamburstudent.ui.base.BasePresenterActivity
import com.rentatec.kadamburstudent.utils.showErrorToast
import com.rentatec.kadamburstudent.utils.showSuccessToast
import com.rentatec.kadamburstudent.utils.showToast
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Intent extra key under which the caller must put the FeeCollection list that setUp reads.
 */
const val ARG_PARM = "list"

class PayuBizActivity : BasePresenterActivity<PayuBizContract.Presenter>(), PayuBizContract.View {

    /**
     * Koin resolves the presenter lazily, on first use, and passes this activity to it as a
     * parameter.
     */
    override val presenter: PayuBizContract.Presenter by inject { parametersOf(this) }
    var list = ArrayList<FeeCollection>()
    var serverHash = ""
    var vasForMobileSdkHash = ""
    var paymentRelatedDetailsHash = ""
    var salt = ""
    var productInfo = ""
    /**
     * Set by extractJson before the checkout opens, so every later hash request from generateHash
     * can send it.
     */
    var txnId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payu_biz)
        setUp()
    }


    override fun getItems(data: String) {

        try {
            val obj = JSONObject(data)
            // A false login flag shows the generic error and opens no checkout. A missing key or
            // malformed JSON throws, and the exception message is shown as a toast instead.
            if (obj.getBoolean("login")) {
                val payments = obj.getJSONObject("payments")
                extractJson(payments)

            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getFeeUpi(
        feeUpi: String,
        hashGenerationListener: PayUHashGenerationListener,
        hashName: String
    ) {

        try {
            val obj = JSONObject(feeUpi)
            // Both flags must be true; otherwise the toast is shown and the SDK listener is never
            // answered.
            if (obj.getBoolean("login") && obj.getBoolean("success")) {
                val serverCalculatedHash = obj.getString("hash")
                // An empty hash is dropped with no message, so the SDK gets no onHashGenerated for
                // that request.
                if (!TextUtils.isEmpty(serverCalculatedHash)) {
                    val dataMap = HashMap<String, String>()
                    // The reply is keyed by the hashName the SDK supplied in generateHash.
                    dataMap[hashName] = serverCalculatedHash
                    hashGenerationListener.onHashGenerated(dataMap)
                }
            } else {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }


    private fun extractJson(payments: JSONObject) {

        // Any missing key throws JSONException, which getItems catches, so no checkout opens.
        txnId = payments.getString("txnid")
        vasForMobileSdkHash = payments.getString("vas_for_mobile_sdk_hash")
        paymentRelatedDetailsHash =
            payments.getString("payment_related_details_for_mobile_sdk_hash")
        salt = payments.getString("salt")
        productInfo = payments.getString("productinfo")
        // The fields must be filled before this call, because the params read the two hash fields
        // and getCheckoutProConfig reads productInfo.
        initUiSdk(preparePayUBizParams(payments))
    }

    private fun preparePayUBizParams(payments: JSONObject): PayUPaymentParams {

        // udf1 to udf5 are sent as empty strings; the two mobile SDK hashes come from fields that
        // extractJson has just set.
        val additionalParams: HashMap<String, String> = HashMap()
        additionalParams["udf1"] = ""
        additionalParams["udf2"] = ""
        additionalParams["udf3"] = ""
        additionalParams["udf4"] = ""
        additionalParams["udf5"] = ""
        additionalParams["vas_for_mobile_sdk"] = vasForMobileSdkHash
        additionalParams["payment_related_details_for_mobile_sdk"] = paymentRelatedDetailsHash
        // Key, amount, txnid and the other values are read again from the JSON, not from the
        // stored fields.
        return PayUPaymentParams.Builder()
            .setAmount(payments.getString("amount"))
            .setIsProduction(true)
            .setKey(payments.getString("key"))
            .setProductInfo(payments.getString("productinfo"))
            .setPhone(payments.getString("phone"))
            .setTransactionId(payments.getString("txnid"))
            .setFirstName(payments.getString("firstname"))
            .setEmail(payments.getString("email"))
            .setSurl(payments.getString("surl"))
            .setFurl(payments.getString("furl"))
            .setUserCredential(payments.getString("key") + ":" + payments.getString("email"))
            .setAdditionalParams(additionalParams)
            .build()

    }

    private fun initUiSdk(payUPaymentParams: PayUPaymentParams) {
        PayUCheckoutPro.open(
            activity = this,
            payUPaymentParams = payUPaymentParams,
            payUCheckoutProConfig = getCheckoutProConfig(),
            payUCheckoutProListener = object : PayUCheckoutProListener {

                // Shows a success toast on the root layout and closes the activity; no further
                // server call is made here.
                override fun onPaymentSuccess(response: Any) {
                    val viewLayout = findViewById<FrameLayout>(R.id.payu_biz_view)
                    viewLayout?.showSuccessToast("Payment Completed")
                    finish()
                }

                override fun onPaymentFailure(response: Any) {
                    processFailResponse(response)
                }

                override fun onPaymentCancel(isTxnInitiated: Boolean) {
                    val viewLayout = findViewById<FrameLayout>(R.id.payu_biz_view)
                    viewLayout?.showErrorToast(
                        resources.getString(R.string.transaction_cancelled_by_user)
                    )
                    finish()
                }

                override fun onError(errorResponse: ErrorResponse) {
                    // Falls back to the generic string when the SDK gives a null or empty message.
                    val errorMessage: String = if (errorResponse.errorMessage != null && errorResponse.errorMessage!!.isNotEmpty()) {
                        errorResponse.errorMessage!!
                    } else {
                        resources.getString(R.string.some_error_occurred)
                    }
                    val viewLayout = findViewById<FrameLayout>(R.id.payu_biz_view)
                    viewLayout?.showErrorToast(errorMessage)
                    finish()

                }

                override fun generateHash(
                    map: HashMap<String, String?>,
                    hashGenerationListener: PayUHashGenerationListener
                ) {
                    // A request that lacks either key gets no reply from this listener.
                    if (map.containsKey("hashString") && map.containsKey("hashName")) {
                        val hashName = map["hashName"].toString()
                        val hashData = map["hashString"]
                        upiApi(hashData.toString(), hashGenerationListener, hashName)
                    }
                }

                private fun upiApi(
                    hashString: String,
                    hashGenerationListener: PayUHashGenerationListener,
                    hashName: String
                ) {
                    // The presenter's reply comes back through getFeeUpi, which completes the
                    // SDK's hash request with this listener and hashName.
                    presenter.feeUpiData(
                        this@PayuBizActivity,
                        txnId,
                        hashString,
                        hashGenerationListener,
                        hashName
                    )
                }
            }
        )
    }

    private fun getCheckoutProConfig(): PayUCheckoutProConfig {

        val payUCheckoutProConfig = PayUCheckoutProConfig()
        // getCheckoutOrderList always returns an empty list.
        payUCheckoutProConfig.paymentModesOrder = getCheckoutOrderList()
        payUCheckoutProConfig.isAutoSelectOtp = true
        payUCheckoutProConfig.surePayCount = 3
        // The merchant name shown is the productInfo value stored by extractJson.
        payUCheckoutProConfig.merchantName = productInfo
        return payUCheckoutProConfig
    }

    private fun getCheckoutOrderList(): ArrayList<PaymentMode> {

        return ArrayList()
    }

    private fun processFailResponse(response: Any?) {
        // Expects the failure response to be a Map whose payuResponse entry holds JSON with the
        // status, Error_Message and txnid fields shown in the dialog.
        val map = response as Map<*, *>
        val payuFinalResponse = map["payuResponse"]
        try {
            val jsonObject = JSONObject(payuFinalResponse.toString())
            val builder = AlertDialog.Builder(
                this,
                androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
            )
            // Because the dialog can't be cancelled, OK is the only way to leave it, and OK also
            // finishes the activity.
            builder.setCancelable(false)
            builder.setMessage(
                (jsonObject.getString("status")
                        + " : "
                        + jsonObject.getString("Error_Message"))
                        + " \ntxnid : "
                        + jsonObject.getString("txnid")
            )
            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            builder.show()
        } catch (e: Exception) {

        }
    }

    override fun showServerErrorResponse(message: String) {
        // findViewById may return null, so the toast is skipped when the layout is absent, but the
        // activity still finishes.
        val viewLayout = findViewById<FrameLayout>(R.id.payu_biz_view)
        viewLayout?.showToast(message)
        finish()
    }

    override fun showProgress() {
        // The null-safe call leaves visibility unchanged when the layout has no progress bar.
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    override fun showSuccessResponse(message: String) {
        val viewLayout = findViewById<FrameLayout>(R.id.payu_biz_view)
        viewLayout?.showToast(message)

        finish()
    }

    override fun setUp() {
        // Throws NullPointerException when the intent has no ARG_PARM list.
        list = intent.getParcelableArrayListExtra(ARG_PARM)!!
        presenter.getFeePayData(this, list, "2")
    }
}
