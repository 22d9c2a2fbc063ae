/*
 * Converts TextSignFont to and from JSON for Gson, using the font's name string. Every read path
 * returns FontDefault, whatever the token or string; a string token is consumed, and a matching
 * name gives the same result as any other. Writing emits the font's name, or a JSON null for a
 * null value, and does nothing when the writer is null.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@Keep
internal class TextSignFontAdapter : TypeAdapter<TextSignFont>() {

    override fun read(reader: JsonReader?): TextSignFont {
        if (reader == null) {
            return TextSignFont.FontDefault
        }
        return when (reader.peek()) {
            JsonToken.STRING -> {
                if (reader.nextString() == TextSignFont.FontDefault.name) {
                    TextSignFont.FontDefault
                } else {
                    TextSignFont.FontDefault
                }
            }
            JsonToken.NULL -> {
                TextSignFont.FontDefault
            }
            else -> {
                TextSignFont.FontDefault
            }
        }
    }

    override fun write(writer: JsonWriter?, value: TextSignFont?) {
        if (writer == null) {
            return
        }
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.name)
        }
    }
}
