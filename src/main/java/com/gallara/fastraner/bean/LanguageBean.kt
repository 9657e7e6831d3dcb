/*
 * Describes a language with its per-service codes and a recognition label, and can be parcelled to
 * pass between components. Equality, hashing and sort order depend only on name, so the mutable
 * fields can change without breaking set or map membership.
 */
package com.gallara.fastraner.bean

import android.os.Parcel
import android.os.Parcelable

data class LanguageBean(
    val name: String,
    var mlCode: String = "",
    var bingCode: String = "",
    var recognitionLabel: String = "",
    var index: Int = 0
) : Comparable<LanguageBean>, Parcelable {

    /**
     * The sort is case-sensitive and lexicographic, so "Zulu" sorts before "arabic".
     */
    override fun compareTo(other: LanguageBean) = name.compareTo(other.name)

    override fun toString(): String {
        return "$name - mlCode: $mlCode, bingCode: $bingCode"
    }

    /**
     * Two beans named "French" are equal even when their mlCode values differ.
     */
    override fun equals(other: Any?) = when (other) {
        is LanguageBean -> other === this || other.name == name
        else -> false
    }

    // Required whenever equals() is overridden — equal beans must hash the same.
    override fun hashCode(): Int = name.hashCode()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel, or the fields are
        // restored into the wrong properties.
        dest.writeString(name)
        dest.writeString(mlCode)
        dest.writeString(bingCode)
        dest.writeString(recognitionLabel)
        dest.writeInt(index)
    }

    companion object CREATOR : Parcelable.Creator<LanguageBean> {
        override fun createFromParcel(parcel: Parcel): LanguageBean {
            return LanguageBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LanguageBean?> {
            return arrayOfNulls(size)
        }
    }
}
