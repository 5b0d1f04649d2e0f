/*
 * Defines the complaints screen's view and presenter contract. The presenter fetches complaints,
 * then reports back through the view's list, message and progress callbacks.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new

import com.rentatec.kadamburstudent.data.model.complaints_new.Complaints
import com.rentatec.kadamburstudent.ui.base.BasePresenter
import com.rentatec.kadamburstudent.ui.base.BaseView

interface ComplaintsContract {
    interface View : BaseView {
        fun addItems(list: ArrayList<Complaints>)
        fun showServerErrorResponse(message: String)
        fun showServerSuccessResponse(message: String)
        fun showPrograss()
        fun hidePrograss()

    }

    interface Presenter : BasePresenter<View> {
        fun getComplaints()
    }
}
