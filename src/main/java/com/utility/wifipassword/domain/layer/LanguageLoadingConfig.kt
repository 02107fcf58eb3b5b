/*
 * Carries two ad unit strings, a delay, two flags and a type, and writes them into an Android
 * Parcel so they can pass between components.
 */
package com.utility.wifipassword.domain.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import unnamed.ConfigCreator

@Keep
data class LanguageLoadingConfig(
    val ad_unit_first: String,
    val ad_unit_second: String,
    val delay_time: Long,
    val enable: Boolean,
    val enable_ads: Boolean,
    val type: String
  ) : Parcelable {
      companion object {
          @JvmField
          val CREATOR: Parcelable.Creator<LanguageLoadingConfig> = ConfigCreator(12)
      }

      override fun describeContents(): Int {
      return 0
  }

      override fun writeToParcel(dest: Parcel, flags: Int) {
          dest.apply {

              // Any reader must take the fields in this exact order: string, string, long, int,
              // int, string.
              writeString(ad_unit_first)
              writeString(ad_unit_second)
              writeLong(delay_time)
              // The Boolean flags are written as ints, with true as 1 and false as 0.
              writeInt(if (enable) 1 else 0)
              writeInt(if (enable_ads) 1 else 0)
              writeString(type)
          }
    }
}
