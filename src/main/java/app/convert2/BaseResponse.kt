/*
 * Gson-serializable base for job responses whose toString renders JSON and whose valid and
 * complete default to false.
 */
package app.convert2

import com.google.gson.Gson
import java.io.Serializable

open class BaseResponse : Serializable {

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * 业务是否成功
     */
    open fun valid(): Boolean {
        return false
    }

    open fun complete(): Boolean {
        return false
    }
}
