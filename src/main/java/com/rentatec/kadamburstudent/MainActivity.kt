package com.rentatec.kadamburstudent

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.rentatec.kadamburstudent.ui.parent.complaints_new.ComplaintsFragment

/**
 * The launcher: shows the complaints screen.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ComplaintsFragment())
                .commit()
        }
    }
}
