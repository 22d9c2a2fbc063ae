/*
 * Base task bean whose valid and complete default to false and whose toString renders the object
 * as JSON.
 */
package app.pdf.convert

import com.google.gson.Gson
import java.io.Serializable

open class TaskResponse : Serializable {

    open fun valid(): Boolean {
        return false
    }

    open fun complete(): Boolean {
        return false
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
