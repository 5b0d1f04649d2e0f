/*
 * Carries a list of class test marks together with login and success flags and an error text.
 */
package com.rentatec.kadamburstudent.data.model.classtest.mark

import java.util.ArrayList

class ClassTestMarkResponse(
    val login: Boolean,
    val success: Boolean,
    val error: String,
    val exams : ArrayList<ClassTestMark>
)
