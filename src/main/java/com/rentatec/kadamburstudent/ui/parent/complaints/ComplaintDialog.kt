package com.rentatec.kadamburstudent.ui.parent.complaints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.kadamburstudent.R
import com.rentatec.kadamburstudent.data.model.success.SuccessResponse
import com.rentatec.kadamburstudent.data.preference.SharedPrefManager
import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsContract
import com.rentatec.kadamburstudent.utils.showToast

import org.koin.android.ext.android.inject

/**
 * Sends a new complaint. On success it closes and hands the server's message to the complaints
 * screen that opened it, which reloads its list.
 */
class ComplaintDialog : DialogFragment() {
    private val sharedPrefManager: SharedPrefManager by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_complaint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            addComplaint(view, view.findViewById<EditText>(R.id.et_complaint).text.toString())
        }
    }

    private fun addComplaint(view: View, complaint: String) {
        AndroidNetworking.post(sharedPrefManager.baseUrl + "addcomplaint")
            .setTag("addcomplaint")
            .addHeaders("Authorization", "Bearer ${sharedPrefManager.token}")
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .addBodyParameter("complaint", complaint)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java,
                object : ParsedRequestListener<SuccessResponse> {
                    override fun onResponse(response: SuccessResponse?) {
                        if (response!!.login && response.success) {
                            (parentFragment as? ComplaintsContract.View)
                                ?.showServerSuccessResponse(response.message)
                            if (isAdded) dismiss()
                        } else {
                            showToast(view, response.error)
                        }
                    }

                    override fun onError(anError: ANError) {
                        showToast(view, "Something Went Wrong!!!")
                    }
                })
    }
}
