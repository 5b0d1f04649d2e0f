package com.rentatec.kadamburstudent

import android.app.Application

import com.androidnetworking.AndroidNetworking
import com.rentatec.kadamburstudent.data.preference.SharedPrefManager
import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsAdapter
import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsContract
import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsPresenter
import com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogAdapter
import com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogContract
import com.rentatec.kadamburstudent.ui.parent.complaints_new.complaints_download_dialog.ComplaintsDownloadDialogPresenter
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.PayuBizContract
import com.rentatec.kadamburstudent.ui.parent.fee.academic.pay.payubiz.PayuBizPresenter

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

val appModule = module {
    single { SharedPrefManager(androidContext()) }
    factory<ComplaintsContract.Presenter> { (view: ComplaintsContract.View) -> ComplaintsPresenter(view) }
    factory<ComplaintsDownloadDialogContract.Presenter> { (view: ComplaintsDownloadDialogContract.View) ->
        ComplaintsDownloadDialogPresenter(view)
    }
    factory<PayuBizContract.Presenter> { (view: PayuBizContract.View) -> PayuBizPresenter(view) }
    factory { ComplaintsAdapter() }
    factory { ComplaintsDownloadDialogAdapter() }
}

class StudentApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidNetworking.initialize(applicationContext)
        startKoin {
            androidContext(this@StudentApp)
            modules(appModule)
        }
    }
}
