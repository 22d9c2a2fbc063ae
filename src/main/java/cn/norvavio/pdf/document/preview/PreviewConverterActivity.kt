/*
 * Shows a preview of the converted file before the user commits to a full conversion. It reads the
 * method, the source path and the referral extras from the intent. It then looks up the cached
 * preview for that file and target format. The convert button navigates through VipRouteBuilder
 * with origin edit_convert_submit, and the cover image closes the screen. Each of these actions
 * logs a converter event.
 */
package cn.norvavio.pdf.document.preview

import app.analytics.ConvertEvents
import android.content.Intent
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.DigestUtils
import com.alibaba.android.arouter.facade.annotation.Route
import app.comment.VipPayConfig
import app.converter.ConversionFormats
import app.databinding.ConvertPreviewBinding
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

@Route(path = "/document/preview/activity")
class PreviewConverterActivity : BaseActivity() {

    private var convertMethod: String? = null
    private var fillPath: String? = null
    private var pdfRefer: String? = null
    private var pdfReferDetail: String? = null

    private var binding: ConvertPreviewBinding? = null

    override fun initData() {
        // 埋点预览页展示
        ConvertEvents.logConverterEvent("preview_page_show", "start")
        convertMethod = intent.getStringExtra("convert_method")
        fillPath = intent.getStringExtra("fill_path")
        pdfRefer = intent.getStringExtra("pdf_refer")
        pdfReferDetail = intent.getStringExtra("pdf_refer_detail")
        val absolutePath = PreviewFileCacheKt.getPathsWithPrefix("${DigestUtils.fileMd5(fillPath?.let {
             File(it)
        })}_${ConversionFormats.officeExtension(convertMethod)}")
        // These calls are safe calls, so nothing is set or wired if initView has not assigned
        // binding before this runs.
        binding?.docPreView?.setPreviewPath(absolutePath)
        binding?.docPreView?.convertBtn?.setOnClickListener {
            //埋点预览页点击立即转换
            ConvertEvents.logConverterEvent("preview_page_click", "start")
            VipPayConfig.VipRouteBuilder().withOrigin("edit_convert_submit")
                .withFuncType("convert")
                .navigate(this)
        }
        binding?.coverImg?.setOnClickListener {
            //埋点预览页点击取消
            ConvertEvents.logConverterEvent("preview_page_close", "start")
            finish()
        }
    }

    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_convert_preview_layout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10087 is handled. The activity finishes first and then routes to the
        // convert status screen. That screen gets the original method, path and referral extras,
        // with the password flag fixed to false and request code 16.
        when(resultCode){
            10087 ->{
                finish()
                ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", convertMethod)
                    .withString("convert_file_key", fillPath)
                    .withBoolean("convert_may_have_password", false)
                    .withString("pdf_refer", pdfRefer)
                    .withString("pdf_refer_detail", pdfReferDetail)
                    .navigation(this, 16)
            }
        }
    }

}
