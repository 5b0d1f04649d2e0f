/*
 * Describes one complaint with its batch, status and remark, plus any attached ComplaintFiles.
 */
package com.rentatec.kadamburstudent.data.model.complaints_new

import java.util.ArrayList

class Complaints(
    val date: String,
    val batch: String,
    val complaint: String,
    val status: String,
    val remark: String,
    val files : ArrayList<ComplaintFiles>
)
