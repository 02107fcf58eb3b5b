/*
 * Holds one indicator dot's horizontal offset and its selected state.
 */
package unnamed

data class IndicatorDot(val xOffset: Int, val isSelected: Boolean)
