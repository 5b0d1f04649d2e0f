/*
 * Holds one class test result, with the mark and date kept as plain strings.
 */
package com.rentatec.kadamburstudent.data.model.classtest.mark

class ClassTestMark(
    val name: String,
    val subject: String,
    val mark: String,
    val date: String
)
