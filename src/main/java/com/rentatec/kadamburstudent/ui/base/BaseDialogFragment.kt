package com.rentatec.kadamburstudent.ui.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<P : BasePresenter<*>> : DialogFragment() {
    abstract val presenter: P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.subscribe()
    }

    override fun onDestroyView() {
        presenter.unSubscribe()
        super.onDestroyView()
    }
}
