/*
 * Lists and launches external apps that can supply a document, then turns the returned content URI
 * into a bundle of file details. An instance keeps one entity per known cloud drive package.
 * resolveSource fills in an entity's intent, icon and label on demand, and listSources refreshes
 * those entities in place while returning every other app that answers a GET_CONTENT query. The
 * companion helpers build and check intents, start the picker through FileSelectorJumpActivity,
 * and read the result with UriPathResolver. buildResultBundle may copy the picked file into a
 * folder that the launch extras name.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import app.context.ContextHolder
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.tooldocument.FileSelectorJumpActivity
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ToastUtil
import app.filetype.FileTypes
import app.log.FileUtils
import java.io.File
import java.util.Locale

/**
 * The four cloud drive entities live in each instance's map and are changed in place, so two
 * instances hold separate copies. The companion keeps no mutable state.
 */
class ExternalDocumentSources {
    companion object DocumentSourceHelper {
        private val googleDrivePackageName = "com.google.android.apps.docs"
        private val dropboxPackageName = "com.dropbox.android"
        private val oneDrivePackageName = "com.microsoft.skydrive"
        private val boxPackageName = "com.box.android"
        /**
         * Packages skipped by default. queryIntentMap never collects them, and listSources uses
         * them as its exclusion list when the caller gives none.
         */
        private val documentsUiPackages = arrayOf(
            "com.android.documentsui",
            "com.google.android.documentsui",
            "com.intsig.camscanner",
            "com.android.browser"
        )
        /**
         * Default MIME filter for buildPackageIntent and listSources, so both ask only for PDF
         * handlers unless told otherwise.
         */
        private val pdfMimeTypes = arrayOf("application/pdf")

        val googleDrivePackage: String
            get() = googleDrivePackageName
        val oneDrivePackage: String
            get() = oneDrivePackageName
        val dropboxPackage: String
            get() = dropboxPackageName
        val boxPackage: String
            get() = boxPackageName

        /**
         * getPackageInfo throws when the package is missing, so any exception counts as not
         * installed. An empty name is rejected before the package manager is queried.
         */
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            if (packageName.isEmpty()) {
                return false
            }
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (_: Exception) {
                false
            }
        }

        /**
         * Decides from a file extension whether the picked file can be accepted. Documents,
         * spreadsheets, presentations and images pass; any other extension, or null, is rejected
         * by buildResultBundle.
         */
        private fun isConvertibleType(value: String?): Boolean {
            return FileTypes.isDocumentType(value) ||
                FileTypes.isSpreadsheet(value) ||
                FileTypes.isPresentation(value) ||
                FileTypes.isImage(value)
        }

        /**
         * Builds an explicit GET_CONTENT intent aimed at one package, or returns null when that
         * package has no matching activity. Because it reads the package manager from
         * ContextHolder, it needs no caller context.
         */
        private fun buildPackageIntent(packageName: String, mimeTypes: Array<String> = pdfMimeTypes): Intent? {
            val packageManager = ContextHolder.getContext().packageManager
            val intent = Intent("android.intent.action.GET_CONTENT").apply {
                setPackage(packageName)
                addCategory("android.intent.category.OPENABLE")
                // The wildcard type lets the extra MIME_TYPES array do the real filtering, so one
                // intent can offer several types.
                type = "*/*"
                putExtra("android.intent.extra.MIME_TYPES", mimeTypes)
            }
            val resolveInfoList = try {
                packageManager.queryIntentActivities(intent, 0)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            // Only an activity that belongs to the requested package is used. Setting its class
            // name makes the intent explicit, so no chooser appears.
            val resolveInfo = resolveInfoList?.firstOrNull { it.activityInfo.packageName == packageName }
            return if (resolveInfo != null) {
                intent.setClassName(packageName, resolveInfo.activityInfo.name)
                intent
            } else {
                null
            }
        }

        /**
         * For each MIME type, finds every GET_CONTENT handler and maps its package to an explicit
         * intent for that type. Packages in the given list, or in documentsUiPackages when the
         * list is null, are left out.
         */
        private fun queryIntentMap(
            context: Context,
            mimeTypes: Array<String>,
            estate: Array<String>?
        ): HashMap<String, Intent> {
            val allowedPackages = estate ?: documentsUiPackages
            val intentMap = hashMapOf<String, Intent>()
            val packageManager = context.packageManager
            mimeTypes.forEach { mimeType ->
                val baseIntent = Intent("android.intent.action.GET_CONTENT").apply {
                    addCategory("android.intent.category.OPENABLE")
                    type = mimeType
                }
                // A package that handles several MIME types gets one map entry. The last type in
                // the array overwrites the earlier intents, so with pdf then image, the stored
                // intent asks for images.
                packageManager.queryIntentActivities(baseIntent, 0).forEach { resolveInfo ->
                    val packageName = resolveInfo.activityInfo.packageName
                    if (!allowedPackages.contains(packageName)) {
                        val intent = Intent("android.intent.action.GET_CONTENT").apply {
                            setClassName(packageName, resolveInfo.activityInfo.name)
                            addCategory("android.intent.category.OPENABLE")
                            type = mimeType
                        }
                        intentMap[packageName] = intent
                    }
                }
            }
            return intentMap
        }

        /**
         * Returns null when the package is not installed or its icon cannot be loaded.
         */
        fun getPackageIcon(context: Context, packageName: String): Drawable? {
            return try {
                context.packageManager.getApplicationIcon(packageName)
            } catch (_: Exception) {
                null
            }
        }

        /**
         * Any lookup failure, such as a package that is not installed, gives an empty label
         * instead of an exception.
         */
        fun getPackageLabel(context: Context, packageName: String): String {
            return try {
                val applicationInfo = packageName.let {
                    context.packageManager.getApplicationInfo(it, PackageManager.GET_META_DATA)
                }
                applicationInfo.let {
                    context.packageManager.getApplicationLabel(it).toString()
                }
            } catch (_: Exception) {
                ""
            }
        }

        // Returns 0 when launched, 1 when the app is not installed, 2 without a package name, 3 without an intent
        fun launchSource(
            activity: Activity,
            entity: ThirdPartEntity,
            mimeTypes: Array<String>?,
            extras: Bundle?,
            requestCode: Int
        ): Int {
            // Type 0 means a generic picker with no target package; any other type needs a named,
            // installed package and uses the entity's prepared intent.
            val intent = if (entity.type == 0) {
                Intent("android.intent.action.GET_CONTENT").apply {
                    addCategory("android.intent.category.OPENABLE")
                    type = "*/*"
                    putExtra("android.intent.extra.MIME_TYPES", mimeTypes)
                }
            } else {
                val packageName = entity.packageName
                if (packageName.isNullOrEmpty()) {
                    return 2
                }
                if (!isPackageInstalled(activity, packageName)) {
                    return 1
                }
                // This may be null if resolveSource or listSources never built an intent for the
                // entity, which leads to return code 3.
                entity.intent
            }
            // Extras go onto the entity's own intent object, so they are still there the next time
            // the same entity is launched.
            if (extras != null) {
                intent?.putExtras(extras)
            }
            return if (intent != null) {
                FileSelectorJumpActivity.start(activity, intent, requestCode)
                0
            } else {
                3
            }
        }

        /**
         * Turns a picker result into a bundle. The bundle is empty unless the result is -1
         * (Activity.RESULT_OK) and carries a data URI. Fields are added in stages, and each early
         * return keeps what was already stored.
         */
        fun buildResultBundle(
            context: Context,
            resultCode: Int,
            sourceIntent: Intent?,
            resultData: Intent?
        ): Bundle {
            val bundle = Bundle()
            val resultUri = resultData?.data
            if (resultCode != -1 || resultData == null || resultUri == null) {
                return bundle
            }
            // The URI and resolved path are stored before any metadata check, so even an
            // unsupported file returns both.
            bundle.putParcelable("rbkd_dkekf", resultUri)
            val resolver = UriPathResolver
            val filePath = resolver.getPath(context, resultUri)
            bundle.putString("rbksp_dlef", filePath)
            val metadataRows = resolver.queryAsMaps(context, resultUri)
            // With no metadata rows, or an empty first row, the bundle holds only the URI and
            // path. Only the first row is read.
            if (metadataRows.isNullOrEmpty()) {
                return bundle
            }
            val firstRow = metadataRows.getOrNull(0)
            if (firstRow.isNullOrEmpty()) {
                return bundle
            }
            // The display name comes from the _display_name column and falls back to title when
            // that is null or empty.
            var displayName = firstRow["_display_name"]
            if (displayName.isNullOrEmpty()) {
                displayName = firstRow["title"]
            }
            val extension = FileUtils.getExtension(displayName)
            // An unsupported extension shows a toast and stops. Name, MIME type, size and any copy
            // are skipped.
            if (!isConvertibleType(extension)) {
                ToastUtil.show(context, ResourceUtils.getString2(R.string.pdf_converter_not_support_type))
                return bundle
            }
            bundle.putString("rbkpn_efes", displayName)
            bundle.putString("rbkm_dkef", firstRow["mime_type"])
            val sizeText = firstRow["_size"]
            // A missing or non-numeric size becomes 0. For example, "2048" gives 2048 and "abc"
            // gives 0.
            val size = if (sizeText != null) {
                sizeText.toLongOrNull() ?: 0L
            } else {
                0L
            }
            bundle.putLong("rbkfs_dkef", size)
            // sourceIntent carries the extras set by NewDocumentViewModel.launchSourceEntry: the
            // folder name and the copy flag read below.
            if (sourceIntent != null) {
                val sharedDir = sourceIntent.getStringExtra("ibkcp_adf")
                val requiresCopy = sourceIntent.getBooleanExtra("ibkac_dkef", false)
                // File.name keeps only the last path segment. For example, "a/b/report" becomes
                // "report", so the copy stays inside the shared folder.
                val exportName = displayName?.let { File(it).name }
                // A copy is made when the caller asks for one, or when no local path could be
                // resolved. The name must not be empty, "." or "..", and a target folder must be
                // given.
                if ((requiresCopy || filePath.isNullOrEmpty()) && !exportName.isNullOrEmpty() &&
                    exportName != "." && exportName != ".." && !sharedDir.isNullOrEmpty()
                ) {
                    var exportPath = File(sharedDir, exportName).absolutePath
                    // PDF content always gets a .pdf suffix. For example, "report" becomes
                    // "report.pdf", while "REPORT.PDF" is unchanged because the check is
                    // case-insensitive.
                    if ("application/pdf".equals(firstRow["mime_type"], ignoreCase = true) &&
                        !exportPath.lowercase(Locale.ROOT).endsWith(".pdf")
                    ) {
                        exportPath = "$exportPath.pdf"
                    }
                    resolver.copyUriToFile(context, resultUri, exportPath)
                    bundle.putString("rbktp_dfdf", exportPath)
                    bundle.putBoolean("rbkfic_dkef", true)
                }
            }
            return bundle
        }
    }

    /**
     * Default entities for the four known drives, with labels and icons from this app's resources.
     * These defaults are replaced by the installed app's own icon and label once an intent is
     * found.
     */
    private var sources = hashMapOf(
        googleDrivePackageName to ThirdPartEntity(
            type = 1,
            packageName = googleDrivePackageName,
            label = ContextHolder.getContext().getString(R.string.public_documents_google_drive_title),
            iconDrawable = ContextHolder.getContext().getDrawable(R.drawable.google_drive_icon)
        ),
        oneDrivePackageName to ThirdPartEntity(
            type = 1,
            packageName = oneDrivePackageName,
            label = ContextHolder.getContext().getString(R.string.public_documents_one_drive_title),
            iconDrawable = ContextHolder.getContext().getDrawable(R.drawable.one_drive_icon)
        ),
        dropboxPackageName to ThirdPartEntity(
            type = 1,
            packageName = dropboxPackageName,
            label = ContextHolder.getContext().getString(R.string.public_documents_drop_box_title),
            iconDrawable = ContextHolder.getContext().getDrawable(R.drawable.dropbox_icon)
        ),
        boxPackageName to ThirdPartEntity(
            type = 1,
            packageName = boxPackageName,
            label = ContextHolder.getContext().getString(R.string.public_documents_box_title),
            iconDrawable = ContextHolder.getContext().getDrawable(R.drawable.box_icon)
        )
    )

    /**
     * Returns the known entity for a package and whether this call built a launch intent for it.
     * An unknown package gives (null, false).
     */
    fun resolveSource(context: Context, packageName: String): Pair<ThirdPartEntity?, Boolean> {
        val entity = sources[packageName]
        var exists = false
        // The intent is built only once. An entity that already has an intent, from an earlier
        // call or from listSources, is returned unchanged with false.
        if (entity != null && entity.intent == null) {
            entity.intent = buildPackageIntent(packageName)
            // Icon and label are replaced only when the package answered the intent query.
            // Otherwise the resource defaults stay.
            exists = entity.intent != null
            if (exists) {
                entity.iconDrawable = getPackageIcon(context, packageName)
                entity.label = getPackageLabel(context, packageName)
            }
        }
        return Pair(entity, exists)
    }

    fun listSources(
        context: Context,
        mimeTypes: Array<String> = pdfMimeTypes,
        excluded: Array<String>? = null
    ): List<ThirdPartEntity> {
        // The same list is passed to queryIntentMap and used again in the final filter.
        val ignored = excluded ?: documentsUiPackages
        val externalIntentMap = queryIntentMap(context, mimeTypes, ignored)
        val sourceList = mutableListOf<ThirdPartEntity>()

        // Known cloud drives are refreshed in place; only the remaining apps are returned
        sources.entries.forEach { (_, entity) ->
            val packageName = entity.packageName
            // A known drive found in the query gets the fresh intent and the installed app's icon
            // and label, and is then removed from the map. So it never appears in the returned
            // list.
            if (packageName != null && externalIntentMap.containsKey(packageName)) {
                entity.intent = externalIntentMap[packageName]
                entity.iconDrawable = getPackageIcon(context, packageName)
                entity.label = getPackageLabel(context, packageName)
                externalIntentMap.remove(packageName)
            }
        }

        // Each remaining package becomes a new type 1 entity, which is not stored in the sources
        // map and so is rebuilt on every call.
        externalIntentMap.forEach { (packageName, intent) ->
            sourceList.add(
                ThirdPartEntity(
                    type = 1,
                    packageName = packageName,
                    intent = intent
                )
            )
        }
        sourceList.forEach { entity ->
            val packageName = entity.packageName
            if (packageName != null) {
                entity.iconDrawable = getPackageIcon(context, packageName)
            }
            if (packageName != null) {
                entity.label = getPackageLabel(context, packageName)
            }
        }
        // The returned order follows HashMap iteration, so it is not stable between calls.
        return sourceList.filterNot { ignored.contains(it.packageName) }
    }
}
