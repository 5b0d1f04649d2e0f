// Stand-in for Fast Android Networking's error (see com.androidnetworking.AndroidNetworking):
// errorBody is what the server answered, or what went wrong when it could not be reached.
package com.androidnetworking.error

class ANError(val errorBody: String?, cause: Throwable? = null) : Exception(errorBody, cause)
