package com.rentatec.kadamburstudent.data.network

object ApiEndPoint {
    /** Answers the hash the payment SDK asks for. */
    const val FEE_UPI = "feeupi"
}
