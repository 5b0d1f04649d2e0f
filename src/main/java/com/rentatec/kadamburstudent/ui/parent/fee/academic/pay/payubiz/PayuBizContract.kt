/*
 * Defines the view and presenter pair for the PayU fee payment. The presenter fetches payment data
 * and per-request hashes, and the view receives the raw JSON replies through getItems and
 * getFeeUpi. The SDK's hash listener and hashName are passed through the presenter, so the view
 * can answer the request that started the call.
 */
package com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz

import android.content.Context
import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection
import com.rentatec.kadamburstudent.ui.base.BasePresenter
import com.rentatec.kadamburstudent.ui.base.BaseView
import com.payu.ui.model.listeners.PayUHashGenerationListener

interface PayuBizContract {
    interface View : BaseView {
        /**
         * Receives the raw JSON reply to getFeePayData, which must carry a login flag and a
         * payments object.
         */
        fun getItems(data: String)
        /**
         * Reply to feeUpiData, called with the same listener and hashName that were given to it.
         */
        fun getFeeUpi(feeUpi: String, hashGenerationListener: PayUHashGenerationListener, hashName: String)
        fun showServerErrorResponse(message: String)
        fun showProgress()
        fun hideProgress()
        fun showSuccessResponse(message: String)
    }

    interface Presenter : BasePresenter<View> {
        fun getFeePayData(
            context: Context,
            fees: ArrayList<FeeCollection>,
            method: String)

        fun feeUpiData(context: Context,
                       txnid: String,
                       hashString: String,
                       hashGenerationListener: PayUHashGenerationListener,
                       hashName: String)

        /**
         * The two overloads differ only in the trailing additionalCharges argument.
         */
        fun checkResponse(
            status: String,
            firstname: String,
            amount: String,
            txnid: String,
            hash: String,
            productinfo: String,
            email: String,
            transactionId: String,
            additionalCharges: String
        )

        fun checkResponse(
            status: String,
            firstname: String,
            amount: String,
            txnid: String,
            hash: String,
            productinfo: String,
            email: String,
            transactionId: String
        )

    }
}
