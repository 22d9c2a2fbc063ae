package app.config

import android.content.Context
import java.util.Properties

/** The build's key-value settings from the asset config.properties; null when the asset is absent. */
class ConfigReader private constructor(private val values: Map<String, String>) {
    fun getValues(): Map<String, String> = values

    companion object {
        @JvmStatic
        fun read(context: Context): ConfigReader? = runCatching {
            val props = context.assets.open("config.properties").use { Properties().apply { load(it) } }
            ConfigReader(props.stringPropertyNames().associateWith { props.getProperty(it) })
        }.getOrNull()
    }
}
