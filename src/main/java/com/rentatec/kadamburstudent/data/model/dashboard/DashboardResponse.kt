/*
 * Bundles the dashboard payload: status flags, roll number, quote, month range, timetable,
 * students and update details. As a data class, it compares and copies by value.
 */
package com.rentatec.kadamburstudent.data.model.dashboard

import com.rentatec.kadamburstudent.data.model.login.Student
import com.rentatec.kadamburstudent.data.model.timetable.TimeTable

import java.util.ArrayList

data class DashboardResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val update: Boolean,
    val roll_no: String,
    val quote: String,
    val quote_date: String,
    val formonth: String?,
    val tillmonth: String?,
    val timetable: ArrayList<ArrayList<TimeTable>>,
    val students: ArrayList<Student>,
    val kadambur_update_version: Int,
    val payment_status: Boolean
)
