/*
 * Shows a countdown in one TextView and reports time boundaries to an optional listener.
 * createTimer builds a CountDownTimerTask only if none is held, and start runs it once. pause
 * cancels the timer and drops it, so createTimer must be called again before start can resume.
 * Each tick rewrites the text and fires the matching listener callbacks.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.norvavio.pdf.pay.R

class CountDownView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr:
        Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var timer: CountDownTimerTask? = null
    private var running = false
    private var timeText: TextView? = null

    var onTimeChangeListener: TimeChangeListener? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.view_count_down_layout, this)
        this.timeText = findViewById(R.id.time)
    }

    fun pause() {
        if (running) {
            timer?.cancel()
            timer = null
            running = false
        }
    }

    /**
     * A second call while a timer is held is ignored, even with a different duration.
     */
    fun createTimer(millisInFuture: Long, countDownInterval: Long = 1000) {
        if (timer == null) {
            timer = CountDownTimerTask(millisInFuture, countDownInterval)
        }
    }

    fun start() {
        if (!running && timer != null) {
            timer?.start()
            running = true
        }
    }

    fun setTextColor(color: Int) {
        timeText?.setTextColor(color)
    }

    fun setTextSize(size: Float) {
        timeText?.textSize = size
    }

    fun setTextTypeFace(style: Int) {
        timeText?.setTypeface(Typeface.DEFAULT, style)
    }

    interface TimeChangeListener {
        fun onMinuteChanged(minute: Long)
        fun onHourChanged(hour: Long)
        fun onSecondChanged(second: Long)
        fun onFinish()
        fun onDayChanged(day: Long)
    }

    /**
     * Gives empty bodies for every callback except onFinish, which subclasses must still supply.
     */
    abstract class TimeChangeAdapter : TimeChangeListener {
        override fun onMinuteChanged(minute: Long) {
        }

        override fun onHourChanged(hour: Long) {
        }

        override fun onSecondChanged(second: Long) {
        }

        override fun onDayChanged(day: Long) {
        }
    }

    inner class CountDownTimerTask(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        private fun formatTwoDigits(value: Long): String {
            var stringValue = value.toString()
            // Pads only single digits: 5 becomes "05", while 123 stays as it is.
            if (stringValue.length == 1) {
                stringValue = "0$stringValue"
            }
            return stringValue
        }

        override fun onFinish() {
            onTimeChangeListener?.onFinish()
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Example: 90061000 ms left is 90061 s, which gives 1 day, 1 hour, 1 minute and 1
            // second, shown as " 01:01:01:01 "; when days are zero, the day part and its colon are
            // left out.
            var antherMillisUntilFinished = millisUntilFinished / 1000
            var second = antherMillisUntilFinished % 60
            var minute = antherMillisUntilFinished / 60 % 60
            var hour = antherMillisUntilFinished / 3600 % 24
            var day = antherMillisUntilFinished / 86400

            var secondString = formatTwoDigits(second)
            var minuteString = formatTwoDigits(minute)
            var hourString = formatTwoDigits(hour)
            var dayString = if (0L == day) {
                ""
            } else "${formatTwoDigits(day)}:"

            timeText?.text = " $dayString$hourString:$minuteString:$secondString "
            onTimeChangeListener?.onSecondChanged(second)
            // The wider callbacks fire only on a tick whose second value is 59, and the hour and
            // day callbacks also need the lower units at 59 or 23.
            if (second == 59L) {
                onTimeChangeListener?.onMinuteChanged(minute)
            }
            if (minute == 59L && second == 59L) {
                onTimeChangeListener?.onHourChanged(hour)
            }
            if (hour == 23L && minute == 59L && second == 59L) {
                onTimeChangeListener?.onDayChanged(day)
            }
        }
    }
}
