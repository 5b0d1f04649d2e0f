package com.rentatec.kadamburstudent.data.preference

import android.content.Context

/**
 * What the student's login stores: the school server's address, the session token and the
 * student's id.
 */
class SharedPrefManager(context: Context) {
    private val preferences = context.getSharedPreferences("kadambur_student", Context.MODE_PRIVATE)

    var baseUrl: String
        get() = preferences.getString("base_url", "")!!
        set(value) = preferences.edit().putString("base_url", value).apply()

    var token: String
        get() = preferences.getString("token", "")!!
        set(value) = preferences.edit().putString("token", value).apply()

    var studentId: String
        get() = preferences.getString("student_id", "")!!
        set(value) = preferences.edit().putString("student_id", value).apply()
}
