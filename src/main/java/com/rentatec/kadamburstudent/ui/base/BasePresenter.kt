package com.rentatec.kadamburstudent.ui.base

interface BasePresenter<V> {
    val view: V

    fun subscribe() {}

    fun unSubscribe() {}
}
