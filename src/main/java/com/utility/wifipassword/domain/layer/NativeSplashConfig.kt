/*
 * Holds a delay, an on/off flag, a timeout and a type, and writes them into an Android Parcel for
 * passing between components.
 */
package com.utility.wifipassword.domain.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import unnamed.ConfigCreator

@Keep
data class NativeSplashConfig(
    val delay_time: Long,
    val enable: Boolean,
    val timeout: Long,
    val type: String
    ) : Parcelable {
       companion object {
           @JvmField
           val CREATOR: Parcelable.Creator<NativeSplashConfig> = ConfigCreator(21)
       }

       override fun describeContents(): Int {
        return 0
    }

       override fun writeToParcel(dest: Parcel, flags: Int) {
           dest.apply {
               // A reader must follow this order: long, int, long, string.
               writeLong(delay_time)
               // The flag is written as an int, with true as 1 and false as 0.
               writeInt(if (enable) 1 else 0)
               writeLong(timeout)

               writeString(type)
           }
     }
 }
