package com.rentatec.kadamburstudent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.rentatec.kadamburstudent.data.model.classtest.mark.ClassTestMarkResponse
import com.rentatec.kadamburstudent.data.model.complaints_new.ComplaintFiles
import com.rentatec.kadamburstudent.data.model.dashboard.DashboardResponse
import com.rentatec.kadamburstudent.data.model.payment.academic.pay.FeeCollection

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelsTest : AppTest() {
    @Test
    fun responsesParseWithTheNetworkLayersParser() {
        val marks = Gson().fromJson(
            """{"login":true,"success":true,"error":"","exams":[{"name":"Unit 1","subject":"Maths","mark":"08","date":"01-12-2026"}]}""",
            ClassTestMarkResponse::class.java
        )
        assertEquals("08", marks.exams.single().mark)
        assertEquals("01-12-2026", marks.exams.single().date)

        val dashboard = Gson().fromJson(
            """{"login":true,"success":true,"error":"","update":false,"roll_no":"12","quote":"q","quote_date":"d",
               "formonth":null,"tillmonth":"March","timetable":[[{},{}],[{}]],"students":[{}],
               "kadambur_update_version":7,"payment_status":true}""",
            DashboardResponse::class.java
        )
        assertNull(dashboard.formonth)
        assertEquals("March", dashboard.tillmonth)
        assertEquals(listOf(2, 1), dashboard.timetable.map { it.size })
        assertEquals(1, dashboard.students.size)
        assertEquals(7, dashboard.kadambur_update_version)
    }

    private fun <T : Parcelable> T.throughParcel(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun complaintFilesAndFeesTravelAsParcelables() {
        val file = ComplaintFiles("http://school/files/a.pdf", null).throughParcel(ComplaintFiles.CREATOR)
        assertEquals("http://school/files/a.pdf", file.path)
        assertNull(file.doc)

        val fee = FeeCollection("7", "500").throughParcel(FeeCollection.CREATOR)
        assertEquals("7", fee.id)
        assertEquals("500", fee.amount)
    }
}
