package unnamed

import com.wifimaster.showwifipassword.masterkey.R

data class IndicatorDot(val xOffset: Int, val isSelected: Boolean)

object StyleableAttrs {
    val INDICATOR_VIEW: IntArray = R.styleable.IndicatorView
}
