/*
 * Value holder for a named boolean, equal to another only when both name and value match, with
 * hashCode consistent with that.
 */
package app.gatekeeper

class GateKeeper constructor (val name:String, val value:Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GateKeeper) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (if (value) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "GateKeeper(name=$name, value=$value)"
    }
}
