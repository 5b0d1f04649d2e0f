package com.rentatec.kadamburstudent.data.model.login

/**
 * An entry of DashboardResponse.students; nothing here reads its fields yet.
 */
class Student
