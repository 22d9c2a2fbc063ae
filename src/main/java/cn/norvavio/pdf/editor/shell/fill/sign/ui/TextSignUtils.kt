/*
 * Measures and draws text signatures with Android text paint. measureText sizes a string from a
 * point size, and renderTextSign draws a TextSign into a tightly fitted bitmap.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue

fun measureText(text: String, context: Context, textSize: Float, font: TextSignFont): RectF {
  // Converts the size from typographic points to pixels for this display.
  val pixelsSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, textSize, context.resources.displayMetrics)
  val typeface: Typeface? = font.typeface(context)
  val textPaint: TextPaint = TextPaint()
  textPaint.typeface = typeface
  textPaint.textSize = pixelsSize
  val rect = Rect()
  textPaint.getTextBounds(text, 0, text.length, rect)
  // Keeps only the width and height of the bounds and drops their offset.
  return RectF(0f, 0f, rect.width() * 1f, rect.height() * 1f)
}

fun TextSign.renderTextSign(context: Context, rectF: RectF): Pair<Bitmap, RectF> {
  val typeface: Typeface? = font.typeface(context)
  val textPaint: TextPaint = TextPaint()
  textPaint.isAntiAlias = true
  textPaint.typeface = typeface
  textPaint.color = Color.parseColor(color)
  textPaint.textAlign = Paint.Align.LEFT
  textPaint.textSize = fontSizePx
  val rect = Rect()
  textPaint.getTextBounds(text, 0, text.length, rect)
  // average character width, used as horizontal padding on both sides
  val w1 = if (text.isNotEmpty()) {
    // Integer division: for example, text 100 pixels wide with five characters gives 20.
    rect.width() / text.length
  } else {
    rect.width()
  }
  // Width adds the left offset twice and padding on both sides. Both sizes are clamped to 1, so
  // empty text still makes a valid bitmap.
  val signBitmap = Bitmap.createBitmap((rect.width() + rect.left * 2 + w1 * 2).coerceAtLeast(1), rect.height().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
  val canvas = Canvas(signBitmap)
  // Baseline sits the descent above the bottom, so descenders stay inside the bitmap.
  canvas.drawText(text, rect.left * 1f + w1, signBitmap.height * 1f - rect.bottom, textPaint)
  return signBitmap to RectF(0f, 0f, signBitmap.width * 1f, signBitmap.height * 1f)
}
