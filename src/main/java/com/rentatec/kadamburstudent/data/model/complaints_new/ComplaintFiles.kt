/*
 * Pairs a nullable path and doc string and makes them Parcelable, so they can be passed between
 * Android components.
 */
package com.rentatec.kadamburstudent.data.model.complaints_new

import android.os.Parcel
import android.os.Parcelable

class ComplaintFiles(
    val path: String?,
    val doc: String?
) : Parcelable {
    /**
     * Reads the two strings in the same order that writeToParcel writes them; if either side's
     * order changes, path and doc swap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(doc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComplaintFiles> {
        override fun createFromParcel(parcel: Parcel): ComplaintFiles {
            return ComplaintFiles(parcel)
        }

        override fun newArray(size: Int): Array<ComplaintFiles?> {
            return arrayOfNulls(size)
        }
    }
}
