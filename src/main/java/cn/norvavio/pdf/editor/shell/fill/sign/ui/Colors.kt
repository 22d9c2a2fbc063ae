/*
 * Supplies the Compose colors for the signing UI, each chosen by the system dark-mode flag at
 * composition time. OverseaTheme builds a dark or light Material palette from the app's background
 * and primary-text color resources and wraps its content in MaterialTheme. The two standalone
 * helpers return fixed colors for a track and a selected chip.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import cn.norvavio.pdf.editor.R.color

@Composable
internal fun trackColor(): Color {
    // The dark value has a low alpha byte, so it shows as a faint tint over whatever lies behind
    // it, while the light value is opaque.
    return if (isSystemInDarkTheme()) {
        Color(0x1AFAFCFF)
    } else {
        Color(0xFFE6E8EC)
    }
}

@Composable
internal fun selectedChipColor(): Color {
    return if (isSystemInDarkTheme()) {
        Color(0xFF313338)
    } else {
        Color.White
    }
}

@Composable
internal fun initLightColorTheme(): Colors {
    val rootBackgroundColor = colorResource(id = color.colorBackground)
    val textPrimary = colorResource(id = color.textColorPrimary)
    // Background and surface share one resource color, and every "on" color is the primary text
    // color; primary, secondary and error keep the Material defaults. The dark builder below
    // follows the same mapping.
    return lightColors(
        background = rootBackgroundColor,
        surface = rootBackgroundColor,
        onSurface = textPrimary,
        onBackground = textPrimary,
        onSecondary = textPrimary,
        onError = textPrimary,
        onPrimary = textPrimary
    )
}

@Composable
internal fun initDarkColorTheme(): Colors {
    val rootBackgroundColor = colorResource(id = color.colorBackground)
    val textPrimary = colorResource(id = color.textColorPrimary)
    return darkColors(
        background = rootBackgroundColor,
        surface = rootBackgroundColor,
        onSurface = textPrimary,
        onBackground = textPrimary,
        onSecondary = textPrimary,
        onError = textPrimary,
        onPrimary = textPrimary
    )
}

@Composable
internal fun OverseaTheme(
    content: @Composable () -> Unit = {}
) {
    val colors = if (isSystemInDarkTheme()) {
        initDarkColorTheme()
    } else {
        initLightColorTheme()
    }
    MaterialTheme(
        colors = colors,
        content = content
    )
}
