package com.rentatec.kadamburstudent.helper

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * One Volley request queue for the whole app.
 */
class VollyController private constructor(context: Context) {
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context.applicationContext)

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    companion object {
        @Volatile
        private var instance: VollyController? = null

        fun getInstance(context: Context): VollyController =
            instance ?: synchronized(this) {
                instance ?: VollyController(context).also { instance = it }
            }
    }
}
