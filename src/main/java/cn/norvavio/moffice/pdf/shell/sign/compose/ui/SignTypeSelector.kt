/*
 * Draws a white tab row for picking a signature type, with one tab per entry in the list and an
 * animated 16dp accent bar under the chosen tab. SignTypeSelector turns the current type into an
 * index. TabRow uses that index both to mark the tab and to place the bar. Clicks only report the
 * tapped type through onSelect, so the caller must keep the selection and pass the new type back
 * in. SignModeItem draws each tab's icon and label, tinted by whether it is selected.
 */
package cn.norvavio.moffice.pdf.shell.sign.compose.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout

import cn.norvavio.pdf.editor.R

/**
 * 签名类型
 */
@Composable
fun SignTypeSelector(
  modifier: Modifier = Modifier,
  type: SignType,
  types: List<SignType> = remember { SignType.values().toList() },
  onSelect: (SignType) -> Unit = {},
) {
  // type should be one of types, because this index is used directly to look up the tab's position
  // for the indicator; the index is recomputed only when type changes.
  val selectedIndex = remember(type){
    types.indexOf(type)
  }
  // The bar's offset follows the animated width, so both move together. For example, a tab at left
  // 100dp and 80dp wide gives 100 + (80 − 16) / 2 = 132dp, so the bar spans 132–148dp around the
  // tab's centre at 140dp. The y offset of −3dp lifts the bar by its own height, and divider = {}
  // removes the default divider line.
  TabRow(
    selectedTabIndex = selectedIndex,
    modifier = modifier,
    backgroundColor = Color.White,
    indicator = { tabPositions ->
      val currentTab = tabPositions[selectedIndex]
      val indicatorWidth by animateDpAsState(
        targetValue = currentTab.width,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
      )
      // 16dp 宽的指示器居中于选中标签下方
      val indicatorOffset by animateDpAsState(
        targetValue = currentTab.left + (indicatorWidth - 16.dp) / 2,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
      )
      Divider(
        modifier = Modifier
          .offset(x = indicatorOffset, y = (-3).dp)
          .wrapContentSize(align = Alignment.BottomStart)
          .width(16.dp)
          .height(3.dp)
          .background(
            colorResource(R.color.enColorAccent),
            RoundedCornerShape(2.dp)
          )
      )
    },
    divider = {}
  ) {
    // A tab counts as selected when it equals type; a click hands that tab to onSelect without
    // changing anything here.
    types.forEach { tab ->
      SignModeItem(tab == type, tab) {
        onSelect(tab)
      }
    }
  }
}

/**
 * One clickable tab: a 20dp icon and a one-line label, both in the accent colour when selected and
 * in the tertiary text colour otherwise.
 */
@Composable
fun SignModeItem(
  selected: Boolean,
  signType: SignType,
  onClick: () -> Unit,
) {
  ConstraintLayout(
    modifier = Modifier
      .selectable(selected = selected, onClick = onClick)
      .padding(horizontal = 17.dp)
  ){
    val (icon, spacer, label) = createRefs()
    // The packed chain keeps icon, spacer and label together as one centred group inside the 17dp
    // side padding.
    createHorizontalChain(icon, spacer, label, chainStyle = ChainStyle.Packed)
    Icon(
      painter = painterResource(signType.icon),
      contentDescription = "",
      modifier = Modifier
        .size(20.dp)
        .constrainAs(icon) {
          start.linkTo(parent.start)
          // The 10dp margins above and below the 20dp icon make the tab 40dp tall, unless the
          // label is taller.
          top.linkTo(parent.top, margin = 10.dp)
          bottom.linkTo(parent.bottom, margin = 10.dp)
          // This 4dp end margin sets the gap between icon and label.
          end.linkTo(label.start, margin = 4.dp)
        },
      tint = if (selected)  colorResource(R.color.enColorAccent)
      else colorResource(R.color.textColorTertiary)
    )
    Spacer(
      modifier = Modifier
        .width(4.dp)
        .constrainAs(spacer) {
          start.linkTo(icon.start)
          end.linkTo(label.end)
          top.linkTo(icon.top)
          bottom.linkTo(icon.top)
        },
    )
    // The label is centred vertically on the icon and cut with an ellipsis if it is too long; it
    // is slightly bolder when selected.
    Text(
      text = stringResource(signType.text),
      fontSize = 16.sp,
      fontWeight = if (selected) FontWeight.W500 else FontWeight.W400,
      color = if (selected)  colorResource(R.color.enColorAccent)
      else colorResource(R.color.textColorTertiary),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      modifier = Modifier
        .constrainAs(label) {
          top.linkTo(icon.top)
          bottom.linkTo(icon.bottom)
          start.linkTo(spacer.end)
          end.linkTo(parent.end)
        }
    )
  }
}
