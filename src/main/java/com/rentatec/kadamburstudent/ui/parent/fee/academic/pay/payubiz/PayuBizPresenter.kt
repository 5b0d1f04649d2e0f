/*
 * Sends fee payment data to the school server and reports each outcome to the view. getFeePayData
 * posts the chosen fees to "feeconfirm" through the shared Volley queue and passes the raw reply
 * to view.getItems. feeUpiData posts a transaction id and hash input string to the FEE_UPI
 * endpoint and hands the raw reply, with the PayU hash listener, to view.getFeeUpi. Both
 * checkResponse overloads post the gateway result to "paymentresponse" through AndroidNetworking
 * and show either the message or the error. Each call shows progress before sending, and base URL,
 * token and student id come from SharedPrefManager.
 */
package com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection
import com.rentatec.kadamburstudent.data.model.success.SuccessResponse
import com.rentatec.kadamburstudent.data.network.ApiEndPoint
import com.rentatec.kadamburstudent.data.preference.SharedPrefManager
import com.rentatec.kadamburstudent.helper.VollyController
import com.rentatec.kadamburstudent.ui.base.BasePresenter
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.koin.core.component.KoinComponent

class PayuBizPresenter(override val view: PayuBizContract.View) : BasePresenter<PayuBizContract.View>,
    PayuBizContract.Presenter,KoinComponent {
    /**
     * Resolved from Koin on first access and then cached; LazyThreadSafetyMode.NONE puts no lock
     * around that first resolution.
     */
    private val sharedPrefManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SharedPrefManager>() }



    override fun getFeePayData(context: Context, fees: ArrayList<FeeCollection>, method:String) {
        // Progress is hidden in the success listener only after getItems returns, or else in the
        // error listener.
        view.showProgress()
        val stringRequest = object : StringRequest(Method.POST,
            sharedPrefManager.baseUrl + "feeconfirm",
            Response.Listener { response ->
                try {
                    view.getItems(response)

                    view.hideProgress()
                } catch (e: Exception) {
                    // An exception thrown by the view here is only printed, and the hideProgress
                    // call after it in the try block is skipped.
                    System.out.println("=====exc=================================== " + e.message)
                }
            },
            Response.ErrorListener { error ->

                view.hideProgress()
                view.showServerErrorResponse("Something Went Wrong!!!")
                System.out.println("=====err=================================== " + error.networkResponse)
            }) {
            // Volley calls this when it builds the request, so the token in use is the one stored
            // at send time.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                params["Authorization"] = "Bearer " + sharedPrefManager.token
                return params
            }

            // These pairs go out as a form-encoded POST body, with one flat key per fee field.
            override fun getParams(): Map<String, String> {

                val params: MutableMap<String, String> =
                    HashMap()
                params["method_detail"] = "2"
                params["payment"] = "1"
                // one amount and head-group entry per selected fee
                for(fee in fees){
                    // For a fee with id "7" and amount "1500", this gives
                    // FeeCollection[7][amount]=1500 and FeeCollection[7][feeheadgroup_id]=7. Fees
                    // that share an id write to the same keys, so the last one wins, and a null
                    // amount or id throws here.
                    params["FeeCollection[${fee.id}][amount]"] = fee.amount!!
                    params["FeeCollection[${fee.id}][feeheadgroup_id]"] = fee.id!!

                }

                params["student_id"] = sharedPrefManager.studentId
                return params
            }
        }


        // The request is only queued here, and the listeners above run later when the reply or
        // error arrives.
        VollyController.getInstance(context).addToRequestQueue(stringRequest)
    }

    /**
     * Posts the gateway callback fields, sending transactionId under the key "mihpayid", and maps
     * the JSON reply onto SuccessResponse.
     */
    override fun checkResponse(status: String, firstname: String, amount: String, txnid: String, hash: String, productinfo: String, email: String, transactionId: String) {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + "paymentresponse")
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("mihpayid", transactionId)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build().getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // The reply must parse, or the !! throws. If login is false, or login is true
                    // but success is false, the view gets response.error. It gets response.message
                    // only when both flags are true.
                    if (response!!.login) {
                        if(response.success){
                            view.showSuccessResponse(response.message)
                        }else{
                            view.showServerErrorResponse(response.error)

                        }

                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    // Reached on every path that parses without throwing, so progress is cleared
                    // whether the view showed a message or an error.
                    view.hideProgress()

                }

                // A transport or parse failure shows a fixed message and only prints the server
                // body.
                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  ${anError.errorBody}")

                }
            })
    }
    /**
     * Works like the overload above, but also sends additionalCharges in the same POST body.
     */
    override fun checkResponse(status: String, firstname: String, amount: String, txnid: String, hash: String, productinfo: String, email: String, transactionId: String, additionalCharges:String) {
        view.showProgress()
        AndroidNetworking.post(sharedPrefManager.baseUrl + "paymentresponse")
            .setTag("payuresponse")
            .addBodyParameter("status", status)
            .addBodyParameter("firstname", firstname)
            .addBodyParameter("amount", amount)
            .addBodyParameter("txnid", txnid)
            .addBodyParameter("hash", hash)
            .addBodyParameter("productinfo", productinfo)
            .addBodyParameter("email", email)
            .addBodyParameter("mihpayid", transactionId)
            .addBodyParameter("additionalCharges", additionalCharges)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .setPriority(Priority.MEDIUM)
            .build().getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                    // The branches match the first overload: the message is shown only when login
                    // and success are both true, and response.error is shown otherwise.
                    if (response!!.login) {
                        if(response.success){
                            view.showSuccessResponse(response.message)
                        }else{
                            view.showServerErrorResponse(response.error)

                        }

                    } else {
                        view.showServerErrorResponse(response.error)
                    }
                    view.hideProgress()

                }

                override fun onError(anError: ANError) {
                    view.hideProgress()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                    println("==========================  ${anError.errorBody}")

                }
            })
    }

    /**
     * Asks the server to work on hashString for transaction txnid. The view gets back the raw
     * reply along with hashGenerationListener and hashName, so the PayU hash callback can be
     * completed there.
     */
    override fun feeUpiData(context: Context, txnid: String, hashString: String, hashGenerationListener: PayUHashGenerationListener, hashName: String) {
        view.showProgress()
        val stringRequest = object : StringRequest(Method.POST,
            sharedPrefManager.baseUrl + ApiEndPoint.FEE_UPI,
            Response.Listener { response ->
                try {
                    // The listener and hashName are passed through unchanged, so the view ties the
                    // server's reply to the hash request that asked for it.
                    view.getFeeUpi(response,hashGenerationListener,hashName)

                    view.hideProgress()
                } catch (e: Exception) {
                    System.out.println("=====exc=================================== " + e.message)
                }
            },
            Response.ErrorListener { error ->

                view.hideProgress()
                view.showServerErrorResponse("Something Went Wrong!!!")
                // networkResponse may be null when no reply arrived, such as on a timeout, so this
                // can print null.
                System.out.println("=====err=================================== " + error.networkResponse)
            }) {
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                params["Authorization"] = "Bearer " + sharedPrefManager.token
                return params
            }

            override fun getParams(): Map<String, String> {

                val params: MutableMap<String, String> =
                    HashMap()
                params["txnid"] = txnid
                // The hash input is sent under the key "string", next to the transaction id and
                // student id.
                params["string"] = hashString
                params["student_id"] = sharedPrefManager.studentId
                return params
            }
        }


        // Uses the same queue instance as getFeePayData, obtained from the passed context.
        VollyController.getInstance(context).addToRequestQueue(stringRequest)
    }




}
