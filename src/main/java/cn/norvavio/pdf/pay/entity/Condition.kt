/*
 * Holds a func and id pair, both starting empty, and a fluent builder whose setters return the
 * builder so calls chain before build copies both values into a new Condition.
 */
package cn.norvavio.pdf.pay.entity

import app.highlight.CacheModel

class Condition : CacheModel {
    var func: String = ""
    var id: String = ""

    class ConditionBuilder {
        private var func = ""
        private var id = ""

        fun withFunc(func: String): ConditionBuilder {
            this.func = func
            return this
        }

        fun withId(id: String): ConditionBuilder {
            this.id = id
            return this
        }

        fun build(): Condition = Condition().let {
            it.func = func
            it.id = id
            it
        }
    }
}
