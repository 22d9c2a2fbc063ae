/*
 * Builds a two-page signature panel in Jetpack Compose: the first page lists ordinary signatures
 * and the second lists initials, both read from the view model's collected uiState. One pager
 * state drives both the tab row and the horizontal pager, so tapping a tab scrolls the pager and
 * swiping moves the highlighted tab. Each row draws its item as ink strokes, styled text or a
 * decoded image file. User actions such as edit, upload, delete, create and the header icon are
 * sent as SignEvents to the shared SignViewModel instead of changing list state here. Whenever the
 * visible page changes, a show event and a bundle of list counts go to analytics.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.ui

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Bundle

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.norvavio.business.BusinessAdManager
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.SignEvent
import cn.norvavio.pdf.editor.shell.fill.sign.SignViewModel
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkDisplayView
import annotation.FillItem
import sign.SignFileManager
import common.dpToPxInt
import app.analytics.EditEvents
import app.analytics.Analytics
import ink.brush.ColorUtils

import kotlinx.coroutines.launch

/**
 * Hosts the tab header and the pager. The view model defaults to the one scoped to the current
 * ViewModelStoreOwner, and a caller can pass its own instance to share state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SignScreen(
    signViewModel: SignViewModel = viewModel()
) {
    // The page count lambda returns a fixed 2, which matches the two tab titles and the two
    // branches of the pager's when block. Adding a tab means changing all three.
    val pagerState = rememberPagerState(pageCount = { 2 })
    val scope = rememberCoroutineScope()
    // Collected as State so that every uiState emission triggers recomposition. The lists are read
    // through .value at the point of use.
    val uiState = signViewModel.uiState.collectAsState()
    val tabHeader = pagerState.currentPage
    // Keyed on the current page, so the effect restarts and reports once for each page the user
    // settles on, including page 0 at first composition. Counts are read from uiState at that
    // moment, so items that load later are not counted until the page changes again.
    LaunchedEffect(tabHeader) {
        launch {
            if (tabHeader == 0) {
                EditEvents.newBuilder()
                    .setAction("show")
                    .setItem("signature_panel_page")
                    .report()

                // Any item not marked local is counted as cloud. For example, 5 signatures with 2
                // local give signature_cnt_local 2 and signature_cnt_cloud 3.
                val signs = uiState.value.ordinaryList
                val localCnt = signs.filter { it.isLocal }.size
                val cloudCnt = signs.size - localCnt
                // The default count is the number of items whose path contains the marker
                // substring. It overlaps the local and cloud counts and is not a third partition
                // of the list.
                val defaultCnt = signs.filter { item -> item.path.contains("wps_generate") }.size
                val bundle = Bundle()
                bundle.putString("item", "signature_panel_page")
                bundle.putString("signature_cnt_total", signs.size.toString())
                bundle.putString("signature_cnt_local", localCnt.toString())
                bundle.putString("signature_cnt_cloud", cloudCnt.toString())
                bundle.putString("initial_signature_cnt_default", defaultCnt.toString())
                Analytics.trackEvent("oversea_signature_panel", bundle)
            } else if (tabHeader == 1) {
                EditEvents.newBuilder()
                    .setAction("show")
                    .setItem("initial_signature_panel_page")
                    .report()

                // Uses the same counting as the first page, but over initials and under initial_
                // prefixed keys. Both pages send the same event name, so the item field is what
                // tells them apart.
                val initialSigns = uiState.value.initialList
                val localCnt = initialSigns.filter { it.isLocal }.size
                val cloudCnt = initialSigns.size - localCnt
                val defaultCnt = initialSigns.filter { it.path.contains("wps_generate") }.size
                val bundle = Bundle()
                bundle.putString("item", "initial_signature_panel_page")
                bundle.putString("initial_signature_cnt_total", initialSigns.size.toString())
                bundle.putString("initial_signature_cnt_local", localCnt.toString())
                bundle.putString("initial_signature_cnt_cloud", cloudCnt.toString())
                bundle.putString("initial_signature_cnt_default", defaultCnt.toString())
                Analytics.trackEvent("oversea_signature_panel", bundle)
            }
        }
    }
    // The title order must match the page indices: index 0 is signatures and index 1 is initials.
    val tabs = listOf(
        stringResource(R.string.pdf_sign),
        stringResource(R.string.pdf_sign_initial)
    )
    Column {
        TabHeader(
            pagerState.currentPage,
            tabs,
            onTabClick = { tabIndex ->
                scope.launch {
                    // scrollToPage suspends and jumps without animation, so it runs in the
                    // remembered scope and not directly in the click lambda.
                    pagerState.scrollToPage(tabIndex)
                }
            },
            model = signViewModel
        )
        // An index other than 0 or 1 would render nothing, because the when block has no else
        // branch.
        HorizontalPager(state = pagerState) { tabIndex ->
            when (tabIndex) {
                0 -> ListScreen(
                    uiState.value.ordinaryList,
                    signViewModel,
                    category = 0
                )

                1 -> ListScreen(
                    uiState.value.initialList,
                    signViewModel,
                    category = 1
                )
            }
        }
    }
}

/**
 * Draws a 48dp bar with an icon on the left and the tabs between 44dp horizontal margins. The
 * margins keep the tabs clear of the 36dp icon and its 8dp start padding. Selection comes only
 * from tabIndex and clicks are reported through onTabClick, so the caller owns the selected-tab
 * state.
 */
@Composable
fun TabHeader(
    tabIndex: Int,
    tabs: List<String>,
    onTabClick: (Int) -> Unit,
    model: SignViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // The first padding places the icon and clickable makes the whole 36dp area tappable. The
        // inner 8dp padding shrinks the drawn image to 20dp inside that touch target.
        Image(painter = painterResource(id = R.drawable.comp_common_retract),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 8.dp)
                .size(36.dp)
                .align(Alignment.CenterStart)
                .clickable {
                    model.sendEvent(SignEvent.Undo)
                    model.sendEvent(SignEvent.Redo)
                }
                .padding(8.dp))
        // The indicator indexes tabPositions by tabIndex, so tabIndex must be within the range of
        // tabs or the lookup throws. The divider is empty and the background transparent, so only
        // the short rounded indicator marks the selected tab.
        TabRow(
            selectedTabIndex = tabIndex,
            indicator = { tabPositions ->
                RoundCornerIndicator(
                    colorResource(id = R.color.enColorAccent),
                    3.dp,
                    Modifier
                        .tabIndicatorOffset(tabPositions[tabIndex])
                        .wrapContentSize(Alignment.BottomCenter)
                )
            },
            backgroundColor = Color.Transparent,
            divider = {},
            modifier = Modifier
                .padding(horizontal = 44.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        ) {
            // The selected title uses the activated colour and every other title uses the
            // secondary colour. Both are recomputed from tabIndex on each recomposition.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = tabIndex == index,
                    onClick = { onTabClick(index) },
                    text = {
                        Text(
                            text = title,
                            color = if (tabIndex == index) colorResource(
                                id = R.color.textColorActivated
                            ) else {
                                colorResource(id = R.color.textColorSecondary)
                            },
                            fontSize = 16.sp,
                        )
                    })
            }
        }
    }
}

/**
 * A bar 16dp wide with 6dp rounded corners. The caller's modifier, carrying the tab offset and
 * bottom-centre alignment, is applied before the size, so it places the bar inside the tab slot.
 */
@Composable
fun RoundCornerIndicator(
    color: Color,
    height: Dp,
    modifier: Modifier = Modifier
) {
    Box(
        modifier
            .width(16.dp)
            .height(height)
            .background(
                color = color,
                shape = RoundedCornerShape(6.dp),
            )
    )
}

/**
 * Shows one category's items in a fixed-height area above a create button. Category 0 is
 * signatures and 1 is initials. It chooses both the button label and the payload of the
 * TabSelected event.
 */
@Composable
fun ListScreen(
    list: List<FillItem>,
    model: SignViewModel,
    category: Int
) {
    Column {
        // The list area is 200dp tall in landscape and 240dp otherwise, which makes the panel
        // shorter on landscape screens.
        val isLandscape = LocalConfiguration.current.orientation == ORIENTATION_LANDSCAPE
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    (if (isLandscape) {
                        200.dp
                    } else {
                        240.dp
                    })
                )
        ) {
            // An empty list shows a placeholder image and message in place of the LazyColumn,
            // inside the same fixed-height box.
            if (list.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.pdf_sign_empty),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 50.dp)
                            .size(100.dp)
                    )
                    Text(
                        text = stringResource(R.string.pdf_sign_empty),
                        modifier = Modifier
                            .padding(top = 4.dp),
                        color = colorResource(id = R.color.textColorTertiary)
                    )
                }
            } else {
                // The key's flag is true when any of uploadError, isLocal or isUploading is set.
                // When that flag changes, the row gets a new key and loses its remembered state,
                // including the local upload flag in SignItem. Two items with the same path and
                // the same flag would produce duplicate keys. Every row except the last gets a
                // divider.
                LazyColumn {
                    // Keyed by path and sync state
                    itemsIndexed(list, { _, item ->
                        Pair(item.path, item.uploadError or (item.isLocal or item.isUploading))
                    }) { index, sign ->
                        SignItem(sign, index, index != list.lastIndex, model = model)
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(44.dp)
                .border(
                    1.dp,
                    colorResource(id = R.color.colorChipsBorderLine),
                    RoundedCornerShape(8.dp),
                )
                .clickable {
                    // Tapping the create button sends this list's category as the tab index of the
                    // event.
                    model.sendEvent(SignEvent.TabSelected(category))
                }
        ) {
            Text(
                text = stringResource(
                    id = if (category == 0) R.string.pdf_fill_create_sign else R.string.pdf_fill_create_initials
                ),
                modifier = Modifier.align(Alignment.Center),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = colorResource(id = R.color.textColorPrimary)
            )
        }
    }
}

/**
 * Lays out one row: a clickable preview that fills the remaining width, then a 64x32dp action box
 * with an optional upload icon and a delete icon, then an optional hairline divider. The row's
 * index is sent with the edit event together with the item.
 */
@Composable
fun SignItem(
    sign: FillItem,
    index: Int,
    showDivider: Boolean = true,
    model: SignViewModel,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {
        Row {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .height(48.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .clickable { model.sendEvent(SignEvent.SignEdited(sign, index)) }
            ) {
                // The preview uses the first representation that applies: ink data, then a text
                // signature, then a file path. An item that matches none of these shows an empty
                // clickable area.
                if (sign.hasInkData()) {
                    AndroidView(
                        modifier = Modifier
                            .height(48.dp)
                            .wrapContentWidth()
                            .align(Alignment.CenterStart),
                        factory = { context ->
                            InkDisplayView(context).apply {
                                // The factory sets the minimum height and padding once for each
                                // view instance. The update block runs clear before showInk each
                                // time, so every redraw starts from an empty view.
                                minimumHeight = dpToPxInt(48)
                                setPadding(
                                    dpToPxInt(2),
                                    dpToPxInt(8),
                                    dpToPxInt(2),
                                    dpToPxInt(8)
                                )
                            }
                        },
                        update = {
                            it.clear()
                            it.showInk(sign.inkData, RectF(sign.inkData.boundingRect))
                        }
                    )
                } else if (sign.hasTextSign()) {
                    // In dark theme, only the black ink colour string is replaced with a darkened
                    // value from ColorUtils. Any other colour string is parsed as it is.
                    // parseColor throws IllegalArgumentException on an unrecognised string, so
                    // textSign.color must be a valid colour format.
                    val color = if (isSystemInDarkTheme()) {
                        when (sign.textSign.color) {
                            InkColor.Black.colorString() -> {
                                ColorUtils.darken(InkColor.Black.color.toArgb())
                            }

                            else -> {
                                android.graphics.Color.parseColor(sign.textSign.color)
                            }
                        }
                    } else android.graphics.Color.parseColor(sign.textSign.color)
                    Text(
                        text = sign.textSign.text,
                        modifier = Modifier
                            .height(36.dp)
                            .padding(4.dp)
                            .align(Alignment.CenterStart),
                        color = Color(color),
                        fontSize = 18.sp,
                        fontFamily = sign.textSign.font.composeFontFamily(),
                        overflow = TextOverflow.Ellipsis
                    )
                } else if (sign.isFilePath) {
                    // The file is decoded on every recomposition of this row during composition. A
                    // null result, from a missing or undecodable file, shows nothing.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(sign.path)
                    if (bitmap != null) Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(45.dp, 30.dp)
                            .align(Alignment.CenterStart),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
            // The local upload flag is seeded from sign.isUploading and recreated whenever that
            // value changes. Because of this, a tap can hide the upload icon before the item
            // itself reports uploading.
            val isUploading = remember(sign.isUploading) { mutableStateOf(sign.isUploading) }
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(64.dp, 32.dp)
                    .align(Alignment.CenterVertically)
            ) {
                val uploadResId = if (sign.uploadError) {
                    R.drawable.public_error_sync
                } else {
                    R.drawable.public_cloud_sign
                }
                // When the item reports uploading, the local flag is set as well, so the two stay
                // in agreement.
                if (sign.isUploading) isUploading.value = true
                // The upload icon appears only for an item that is not local and not uploading,
                // while the user is signed in and cloud storage is enabled. For example, a cloud
                // item with uploadError shows the error drawable in this slot, and tapping it
                // still sends UploadSign.
                val showUpload = !sign.isLocal && !isUploading.value
                        && BusinessAdManager.isSignIn() && SignFileManager.isCloudEnable()

                if (showUpload) {
                    Image(
                        painter = painterResource(id = uploadResId),
                        contentDescription = "",
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.CenterStart)
                            .clickable {
                                // The flag is set before the event is sent, so the icon is gone on
                                // the next recomposition and later taps cannot send UploadSign
                                // again for this row.
                                isUploading.value = true
                                model.sendEvent(SignEvent.UploadSign(sign))
                            },
                        contentScale = ContentScale.FillHeight)
                }
                // The delete icon is shown whatever the sync state and is aligned to the end of
                // the action box.
                Image(
                    painter = painterResource(id = R.drawable.public_delete_sign),
                    contentDescription = "",
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.CenterEnd)
                        .clickable {
                            model.sendEvent(SignEvent.DeleteSign(sign))
                        },
                    contentScale = ContentScale.FillHeight)
            }
        }
        // ListScreen passes false only for the last row, so there is no divider under the final
        // item.
        if (showDivider) {
            Divider(
                color = colorResource(id = R.color.colorDivider),
                thickness = Dp.Hairline,
                startIndent = 16.dp
            )
        }
    }
}
