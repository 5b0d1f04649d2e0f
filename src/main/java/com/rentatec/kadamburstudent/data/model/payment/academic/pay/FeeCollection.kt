package com.rentatec.kadamburstudent.data.model.payment.academic.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * One fee the student chose to pay: its head group id and the amount, both as the server's
 * strings.
 */
class FeeCollection(
    val id: String?,
    val amount: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeeCollection> {
        override fun createFromParcel(parcel: Parcel): FeeCollection {
            return FeeCollection(parcel)
        }

        override fun newArray(size: Int): Array<FeeCollection?> {
            return arrayOfNulls(size)
        }
    }
}
