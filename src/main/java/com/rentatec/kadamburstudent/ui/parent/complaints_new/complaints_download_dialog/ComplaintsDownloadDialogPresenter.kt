/*
 * Presenter for the download dialog that adds no behaviour of its own: it keeps the view passed at
 * construction and passes subscribe and unSubscribe on to the BasePresenter defaults.
 */
package com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog

import com.rentatec.kadamburstudent.ui.base.BasePresenter

class ComplaintsDownloadDialogPresenter (
    override val view: ComplaintsDownloadDialogContract.View) :
    BasePresenter<ComplaintsDownloadDialogContract.View>, ComplaintsDownloadDialogContract.Presenter
{
    override fun subscribe() {
        super<BasePresenter>.subscribe()
    }

    override fun unSubscribe() {
        super<BasePresenter>.unSubscribe()
    }
}
