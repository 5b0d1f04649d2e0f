// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves.
// Only the members the app calls: POST requests with headers and form fields go out through OkHttp,
// the answer is parsed with Gson into the class given to getAsObject, and the listener is called on
// the main thread; a failed request or an unparsable answer reaches onError with its body.
package com.androidnetworking

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.Gson

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

object AndroidNetworking {
    internal lateinit var client: OkHttpClient

    /** Must run before the first request, as with the real library. */
    fun initialize(context: Context) {
        client = OkHttpClient()
    }

    fun post(url: String) = PostRequestBuilder(url)
}

class PostRequestBuilder internal constructor(private val url: String) {
    private val headers = Headers.Builder()
    private val body = FormBody.Builder()

    fun setTag(tag: Any) = this

    fun addHeaders(key: String, value: String) = apply { headers.add(key, value) }

    fun addBodyParameter(key: String, value: String) = apply { body.add(key, value) }

    fun setPriority(priority: Priority) = this

    fun build() = ANRequest(Request.Builder().url(url).headers(headers.build()).post(body.build()).build())
}

class ANRequest internal constructor(private val request: Request) {
    fun <T> getAsObject(type: Class<T>, listener: ParsedRequestListener<T>) {
        val main = Handler(Looper.getMainLooper())
        AndroidNetworking.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onError(ANError(e.toString(), e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    response.use { it.body!!.string() }
                } catch (e: IOException) {
                    return onFailure(call, e)
                }
                main.post {
                    val parsed = if (response.isSuccessful) runCatching { Gson().fromJson(body, type) }.getOrNull() else null
                    if (parsed != null) listener.onResponse(parsed) else listener.onError(ANError(body))
                }
            }
        })
    }
}
