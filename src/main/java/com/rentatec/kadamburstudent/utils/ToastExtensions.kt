package com.rentatec.kadamburstudent.utils

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Fragment.showToast(view: View, message: String) = view.showToast(message)

fun View.showToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun View.showErrorToast(message: String) = showToast(message)

fun View.showSuccessToast(message: String) = showToast(message)
