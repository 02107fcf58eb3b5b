package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.utility.wifipassword.domain.layer.LanguageLoadingConfig
import com.utility.wifipassword.domain.layer.NativeSplashConfig

/**
 * The Parcelable.Creator of the configs: 12 for LanguageLoadingConfig, 21 for NativeSplashConfig.
 * Each reads the fields in the order that its writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class ConfigCreator<T>(private val type: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = source.run {
        if (type == 12) {
            LanguageLoadingConfig(readString()!!, readString()!!, readLong(), readInt() != 0, readInt() != 0, readString()!!)
        } else {
            NativeSplashConfig(readLong(), readInt() != 0, readLong(), readString()!!)
        }
    } as T

    override fun newArray(size: Int): Array<T?> =
        (if (type == 12) arrayOfNulls<LanguageLoadingConfig>(size) else arrayOfNulls<NativeSplashConfig>(size)) as Array<T?>
}
