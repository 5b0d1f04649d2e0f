/*
 * Carries complaint records together with login and success flags and an error text.
 */
package com.rentatec.kadamburstudent.data.model.complaints_new

import java.util.ArrayList

class ComplaintsResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val complaints : ArrayList<Complaints>
)
