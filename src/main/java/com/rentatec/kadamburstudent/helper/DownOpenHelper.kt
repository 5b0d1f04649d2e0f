package com.rentatec.kadamburstudent.helper

import android.widget.TextView

interface DownOpenHelper {
    fun downloadFile(url: String, downBtn: TextView)
    fun openFile(title: String)
}
