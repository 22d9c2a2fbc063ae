/*
 * Draws a horizontal strip of chips, one per PenSize, on a rounded track, each showing that size's
 * icon tinted with the chosen ink color. The selector holds no state: the caller passes the
 * current thickness, the chip equal to it is highlighted, and a tap only reports the tapped size
 * through onSelected, so the caller must store it and pass it back for the highlight to move.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ink.brush.InkWriter

private val DefaultStrokeWidth = InkWriter().pixelsPerCm.toFloat()

@Composable
fun InkThicknessSelector(
    modifier: Modifier = Modifier,
    color: InkColor = InkColor.Black,
    thickness: PenSize = PenSize.Middle,
    onSelected: (PenSize) -> Unit = {}
) {
    // selectableGroup marks the chips as one single-choice group for accessibility services.
    Row(
        modifier = modifier
            .selectableGroup()
            .background(color = trackColor(), shape = RoundedCornerShape(4.dp))
    ) {
        // Chips follow enum declaration order, and at most one matches the given thickness.
        PenSize.values().forEach {
            InkThicknessItem(
                thickness = it,
                color = color,
                selected = (it == thickness),
                onClick = { onSelected(it) }
            )
        }
    }
}

@Composable
fun InkThicknessItem(
    thickness: PenSize,
    color: InkColor,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Modifier order matters: selectable comes before padding, so the touch area is the full 34 by
    // 42 dp. The highlight is drawn after padding, so it sits 2 dp inside that area.
    Box(
        modifier = Modifier
            .width(34.dp)
            .height(42.dp)
            .selectable(
                selected = selected,
                onClick = onClick
            )
            .padding(2.dp)
            .background(
                if (selected) selectedChipColor() else Color.Transparent,
                RoundedCornerShape(4.dp)
            )
    ) {
        // The tint uses the ink color, so each icon previews the stroke in the color that will be
        // drawn.
        Icon(
            painterResource(thickness.icon),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center),
            tint = color.color
        )
    }
}

