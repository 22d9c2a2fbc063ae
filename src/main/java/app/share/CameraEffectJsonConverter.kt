/*
 * Turns CameraEffectArguments into a JSONObject by looking up a writer for each value's runtime
 * class. Only String and String-array values are written, and null values are skipped. Any other
 * type, JSONArray included, makes toJson throw IllegalArgumentException.
 */
package app.share

import com.facebook.share.model.CameraEffectArguments
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CameraEffectJsonConverter {

    private val converters: MutableMap<Class<*>, ValueWriter> = HashMap<Class<*>, ValueWriter>().apply {
        put(
            String::class.java,
            object : ValueWriter {
                override fun write(json: JSONObject, key: String, value: Any?) {
                    json.put(key, value)
                }
            }
        )
        put(
            Array<String>::class.java,
            object : ValueWriter {
                override fun write(json: JSONObject, key: String, value: Any?) {
                    val jsonArray = JSONArray()
                    // Null elements are appended as they are, which keeps the array's length and
                    // order.
                    for (stringValue in value as Array<String?>) {
                        jsonArray.put(stringValue)
                    }
                    json.put(key, jsonArray)
                }
            }
        )
        put(
            JSONArray::class.java,
            object : ValueWriter {
                override fun write(json: JSONObject, key: String, value: Any?) {
                    // We do not support JSONArrays in bundles
                    throw IllegalArgumentException("JSONArray's are not supported in bundles.")
                }
            }
        )
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson(arguments: CameraEffectArguments?): JSONObject? {
        // Null arguments give null rather than an empty object.
        if (arguments == null) {
            return null
        }

        val jsonObject = JSONObject()
        for (key in arguments.keySet()) {
            val value = arguments.get(key) ?: continue

            // The lookup matches the exact class, so an Integer value, for instance, finds no
            // writer and fails below.
            val writer = converters[value.javaClass]
            if (writer != null) {
                writer.write(jsonObject, key, value)
            } else {
                throw IllegalArgumentException("Unsupported type: " + value.javaClass)
            }
        }
        return jsonObject
    }

    /**
     * Each implementation casts value to the type it is registered under in converters.
     */
    private interface ValueWriter {
        @Throws(JSONException::class)
        fun write(json: JSONObject, key: String, value: Any?)
    }
}
