/*
 * Draws its text twice per frame, first as a thick black stroke and then as white fill on top,
 * giving outlined white text.
 */
package com.utility.wifipassword.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class StrokeTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {

    override fun onDraw(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 20f
        val textColor = ContextCompat.getColor(context, android.R.color.black)
        setTextColor(textColor)
        setText(text)
        super.onDraw(canvas)

        // The fill covers the stroke's inner half, leaving a 10-pixel black outline.
        paint.style = Paint.Style.FILL
        val fillColor = ContextCompat.getColor(context, android.R.color.white)
        setTextColor(fillColor)
        super.onDraw(canvas)
    }
}
