/*
 * Declares the view and presenter types that pair the download dialog with its presenter.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog

import com.rentatec.kadamburstudent.ui.base.BasePresenter
import com.rentatec.kadamburstudent.ui.base.BaseView

interface ComplaintsDownloadDialogContract {
    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
