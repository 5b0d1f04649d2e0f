package com.rentatec.kadamburstudent.helper

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.rentatec.kadamburstudent.R

import java.io.File

class ValidCheckHelper(private val context: Context) {

    /**
     * path is the folder below external storage, such as "/kadambur school/complaints/".
     */
    fun checkFileExistence(name: String, path: String): Boolean =
        File(Environment.getExternalStorageDirectory(), path + name).exists()

    fun checkPermission(): Boolean = ContextCompat.checkSelfPermission(
        context, Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Tells the student why storage is needed and asks for it when they allow.
     */
    fun showPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.permission_title)
            .setMessage(R.string.permission_message)
            .setPositiveButton(R.string.allow) { _, _ ->
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
