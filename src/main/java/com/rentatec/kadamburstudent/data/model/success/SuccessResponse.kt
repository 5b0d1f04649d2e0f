package com.rentatec.kadamburstudent.data.model.success

/**
 * Same login, success and error fields as the other responses here; message is the text shown on
 * success.
 */
class SuccessResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val message: String
)
