/*
 * Loads the student's complaints with an authenticated POST through AndroidNetworking and reports
 * the result to the view. The base URL, bearer token and student id all come from
 * SharedPrefManager. The progress indicator is shown before the request and hidden on every
 * completion path. A parsed response is split on its login flag into either the complaint list or
 * the server's error text. Transport or parsing failures instead show a fixed message.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintsResponse
import com.rentatec.kadamburstudent.data.preference.SharedPrefManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ComplaintsPresenter(override val view: ComplaintsContract.View) : ComplaintsContract.Presenter,
    KoinComponent {
    val sharedPrefManager: SharedPrefManager by inject()

    override fun getComplaints() {
        view.showPrograss()
        // The endpoint name is joined by plain concatenation, so any path separator must come from
        // baseUrl.
        AndroidNetworking.post(sharedPrefManager.baseUrl + "viewcomplaints")
                .setTag("complaints")
                .addHeaders("Authorization","Bearer ${sharedPrefManager.token}")
                .addBodyParameter("student_id", sharedPrefManager.studentId)

                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ComplaintsResponse::class.java,
                    object : ParsedRequestListener<ComplaintsResponse> {
                        override fun onResponse(response: ComplaintsResponse?) {

                                // The login flag alone decides between delivering complaints and
                                // showing the server's error text.
                                if (response!!.login) {
                                    view.addItems(response.complaints)
                                } else {
                                    view.showServerErrorResponse(response.error)
                                }
                            // Runs after either branch, so progress is hidden whether or not the
                            // load succeeded.
                            view.hidePrograss()

                        }

                        override fun onError(anError: ANError) {
                            view.hidePrograss()
                            // The ANError detail is only printed to standard output; the user sees
                            // a fixed message.
                            view.showServerErrorResponse("Something Went Wrong!!!")
                            println("==========================  $anError")
                        }
                    })
    }

}
