/*
 * Decides whether a view is a text field holding sensitive data by running six private checks on a
 * TextView, most of them comparing bits of its input type and two of them reading its text.
 * isSensitive is the only public entry: it returns false for anything that is not a TextView, then
 * runs the checks in order and stops at the first match. Each check first returns false if
 * CrashGuard reports this object as crashing. Any throwable is passed to CrashGuard and also gives
 * false, so a failure counts as not sensitive.
 */
package app.fieldcheck

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import crashguard.CrashGuard

/**
 * Detects text fields that hold sensitive user data: passwords, card numbers, person names,
 * postal addresses, phone numbers and e-mail addresses.
 */
object SensitiveFieldDetector {


    // Card number: 12 to 19 digits (whitespace ignored) passing the Luhn check.
    private fun isCardNumber(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            val raw: String = ViewTextReader.readText(view)
            // Whitespace is stripped before the length check, so "4111 1111 1111 1111" counts as
            // 16 digits, while any other non-digit makes the loop return false.
            val digitsOnly = raw.replace("\\s".toRegex(), "")
            if (digitsOnly.length !in 12..19) return false
            var sum = 0
            var alternate = false
            // This is the Luhn walk from the rightmost digit. Every second digit, starting with
            // the one left of the check digit, is doubled, and a doubled value above 9 is reduced:
            // 7 gives 14, then 14 % 10 + 1 = 5. The number passes when the total is a multiple of
            // 10.
            for (i in digitsOnly.length - 1 downTo 0) {
                val c = digitsOnly[i]
                if (!c.isDigit()) return false
                var n = c.digitToInt()
                if (alternate) {
                    n *= 2
                    if (n > 9) n = (n % 10) + 1
                }
                sum += n
                alternate = !alternate
            }
            sum % 10 == 0
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    private fun isEmail(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            // Masking keeps only the class and variation bits, so flags such as no-suggestions do
            // not block the match. Otherwise the whole text must match the platform e-mail
            // pattern.
            if ((view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                return true
            }
            val text = ViewTextReader.readText(view)
            !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    private fun isPasswordInput(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            if ((view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                return true
            }
            // A field with some other input type still counts when it masks its text with the
            // password transformation.
            view.transformationMethod is PasswordTransformationMethod
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    private fun isPersonName(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    private fun isPhone(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            // The whole input type is compared, so this matches only a bare phone class with no
            // variation or flag bits set.
            view.inputType == InputType.TYPE_CLASS_PHONE
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    private fun isPostalAddress(view: TextView): Boolean {
        if (CrashGuard.isCrashing(this)) {
            return false
        }
        return try {
            (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, this)
            false
        }
    }

    @JvmStatic
    fun isSensitive(view: View?): Boolean {
        if (CrashGuard.isCrashing(SensitiveFieldDetector::class.java)) {
            return false
        }
        return try {
            if (view !is TextView) return false
            // The checks stop at the first match, so the card and e-mail checks read the text only
            // when every check before them has failed.
            if (!isPasswordInput(view) &&
                !isCardNumber(view) &&
                !isPersonName(view) &&
                !isPostalAddress(view) &&
                !isPhone(view) &&
                !isEmail(view)
            ) {
                false
            } else {
                true
            }
        } catch (ex: Throwable) {
            CrashGuard.handleThrowable(ex, SensitiveFieldDetector::class.java)
            false
        }
    }


}
