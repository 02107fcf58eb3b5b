/*
 * Draws a row of dots, one of them marked selected, either as filled circles or as drawables. The
 * constructor reads count, colours, sizes, spacing, selected index and optional drawable ids from
 * the IndicatorView styleable, then builds dotList with each dot's horizontal centre. onDraw only
 * renders that list, and onMeasure sizes the view to fit it. setIndicatorMaxCount rebuilds the
 * list and setSelectedIndex replaces it with a copy whose selection has moved, both redrawing; in
 * right-to-left layouts the list is reversed, so the selection counts from the right.
 */
package com.utility.wifipassword.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.wifimaster.showwifipassword.masterkey.R
import java.util.Collections
import unnamed.IndicatorDot

class IndicatorView(
    context: Context,
    attrs: AttributeSet,
) : View(context, attrs) {

    private var indicatorMaxCount = 5
    private var unselectedColor = Color.BLACK
    private var selectedColor = Color.WHITE
    private var dotSize = 10
    private var dotHeight = 10
    private var dotSpace = 10
    private var selectedIndex = 0
    private var selectedDrawableId = -1
    private var unselectedDrawableId = -1

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Each entry holds the dot's centre x in pixels and whether it is selected; list order, not
     * the offsets, decides which dot an index picks.
     */
    private var dotList = ArrayList<IndicatorDot>()

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.IndicatorView, 0, 0).run {
            try {
                indicatorMaxCount = getInteger(R.styleable.IndicatorView_indicatorCount, 5)
                unselectedColor = getColor(R.styleable.IndicatorView_indicatorUnselectedColor, ContextCompat.getColor(context, R.color.black))
                selectedColor = getColor(R.styleable.IndicatorView_indicatorSelectedColor, ContextCompat.getColor(context, R.color.white))
                dotSize = getDimensionPixelSize(R.styleable.IndicatorView_indicatorDotSize, 10)
                dotHeight = getDimensionPixelSize(R.styleable.IndicatorView_indicatorDotHeight, 10)
                dotSpace = getDimensionPixelSize(R.styleable.IndicatorView_indicatorDotSpace, 10)
                selectedIndex = getInteger(R.styleable.IndicatorView_indicatorSelectedIndex, 0)
                selectedDrawableId = getResourceId(R.styleable.IndicatorView_indicatorSelectedDrawable, -1)
                unselectedDrawableId = getResourceId(R.styleable.IndicatorView_indicatorUnselectedDrawable, -1)

                // Centre x is (dotSize + dotSpace) * i + dotSize / 2; with the defaults of 10, the
                // five dots sit at 5, 25, 45, 65 and 85.
                repeat(indicatorMaxCount) { i ->
                    dotList.add(
                        IndicatorDot(
                            xOffset = (dotSize + dotSpace) * i + dotSize / 2,
                            isSelected = i == selectedIndex
                        )
                    )
                }

                // Handle RTL layout by reversing dot order
                if (context.resources.configuration.layoutDirection == android.util.LayoutDirection.RTL) {
                    // Reversing keeps each dot's offset; the selection is set again from the right.
                    Collections.reverse(dotList)
                    setSelectedIndex(selectedIndex)
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotList.isEmpty()) return

        dotList.forEach { point ->
            // Drawables are used only when both selected and unselected ids are set
            if (selectedDrawableId != -1 && unselectedDrawableId != -1) {
                val backgroundId = if (point.isSelected) selectedDrawableId else unselectedDrawableId

                if (backgroundId != -1) {
                    // The drawable is looked up again for every dot on every draw and is bounded
                    // dotSize wide around the dot centre and from 0 to dotHeight tall.
                    val drawable = ContextCompat.getDrawable(context, backgroundId)

                    drawable?.let { drw ->
                        val halfSize = dotSize / 2
                        drw.setBounds(point.xOffset - halfSize, 0, point.xOffset + halfSize, dotHeight)
                    }

                    drawable?.draw(canvas)
                }
                return@forEach
            }

            // Circles are centred vertically on the view's height with radius dotSize / 2;
            // dotHeight does not affect them.
            paint.color = if (point.isSelected) selectedColor else unselectedColor
            canvas.drawCircle(
                point.xOffset.toFloat(),
                (height / 2).toFloat(),
                (dotSize / 2).toFloat(),
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width covers every dot plus the gaps between them and ignores the parent's measure
        // specs; five dots of 10 with gaps of 10 give 50 + 40 = 90 pixels.
        val totalWidth = (dotSize * indicatorMaxCount) + ((indicatorMaxCount - 1) * dotSpace)
        setMeasuredDimension(totalWidth, dotHeight)
    }

    fun setIndicatorMaxCount(max: Int) {
        indicatorMaxCount = max
        // Dots are rebuilt with the same RTL reversal that init applies.
        dotList.clear()
        repeat(indicatorMaxCount) { i ->
            dotList.add(
                IndicatorDot(
                    xOffset = (dotSize + dotSpace) * i + dotSize / 2,
                    isSelected = i == selectedIndex
                )
            )
        }
        if (context.resources.configuration.layoutDirection == android.util.LayoutDirection.RTL) {
            Collections.reverse(dotList)
            setSelectedIndex(selectedIndex)
        }
        // requestLayout is needed because the measured width depends on the count, and invalidate
        // redraws the new dots.
        requestLayout()
        invalidate()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Only the flag changes, while offsets stay with their list positions. An index outside 0
        // until the dot count leaves no dot selected. In RTL with five dots, index 1 lands on the
        // dot at offset 65, the second from the right.
        dotList = ArrayList<IndicatorDot>(dotList.mapIndexed { idx, dot ->
            IndicatorDot(
                xOffset = dot.xOffset,
                isSelected = idx == index
            )
        })
        invalidate()
    }
}
