package com.rentatec.kadamburstudent.data.model.timetable

/**
 * An entry of DashboardResponse.timetable; nothing here reads its fields yet.
 */
class TimeTable
