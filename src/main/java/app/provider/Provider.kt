/*
 * Singleton that exposes one nested Marker object through its marker property.
 */
package app.provider

object Provider {

    @Suppress("unused")
    val marker: Marker = Marker

    object Marker
}
