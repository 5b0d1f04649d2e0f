package com.rentatec.kadamburstudent.ui.base

interface BaseView {
    fun setUp()
    fun closePage() {}
}
