/*
 * Draws a horizontal row of swatches, one for each InkColor entry in declaration order, and puts a
 * check on the entry equal to the color argument. The caller owns the selection: a tap only
 * reports the entry through onSelected, so the check moves only when the caller passes the new
 * colour back in.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import cn.norvavio.pdf.editor.R

@Composable
internal fun InkColorSelector(
    modifier: Modifier = Modifier,
    color: InkColor = InkColor.Black,
    onSelected: (InkColor) -> Unit = {},
) {
    Row(
        modifier = modifier
    ) {
        InkColor.values().forEach { inkColor ->
            InkColorItem(
                color = inkColor.color,
                selected = color == inkColor,
                onClick = {
                    onSelected(inkColor)
                },
            )
        }
    }
}

@Composable
fun InkColorItem(
    color: Color,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clickable wraps the padding, so the tap area is 32dp square (8
    // + 16 + 8), while background comes after padding and fills only the inner 16dp swatch.
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(8.dp)
            .background(color, RoundedCornerShape(2.dp))
            .size(16.dp)
    ) {
        if (selected) {
            // A white-tinted check drawn at the centre of the swatch marks the selected colour.
            Image(
                painter = painterResource(R.drawable.pub_comp_checked2),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
    }
}
