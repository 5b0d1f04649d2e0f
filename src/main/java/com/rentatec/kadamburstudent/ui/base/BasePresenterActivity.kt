package com.rentatec.kadamburstudent.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BasePresenterActivity<P : BasePresenter<*>> : AppCompatActivity() {
    abstract val presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.subscribe()
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }
}
