/*
 * Manages where signatures are stored on disk and reads the signature feature's remote switches
 * and limits. Storage sits under the OfficePathManager storage root, in a per-user folder named by
 * the login userId or in the shared unlogin folder, and both are created on demand.
 * migrateSignFiles sorts loose files in the unlogin folder into graph and path subfolders once,
 * guarded by a prefs flag. On every call made while signed in, it also moves the unlogin
 * subfolders into the user folder. Switches and limits come from EnOperationParam's pdf_signature
 * group on each access, and generateDefaultSigns writes name and initials signatures once through
 * SignatureXml.
 */
package sign

import android.content.Context
import android.widget.Toast
import app.login2.LoginManager
import app.operation.EnOperationParam
import app.operation.PrefsManager
import cn.norvavio.business.BusinessAdManager
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.shell.fill.sign.ui.TextSign
import app.log.FileUtils
import app.log.StringUtils
import storage3.OfficePathManager
import java.io.File
import java.util.regex.Pattern

object SignFileManager {
    private const val MIGRATE_OLD_SIGN_KEY = "migrate_old_sign_v1"

    /**
     * Read from prefs on each access; markMigrated sets it after the file pass.
     */
    private val isMigrated: Boolean
        get() = PrefsManager.getDefault().getBoolean(MIGRATE_OLD_SIGN_KEY, false)

    private fun isFile(file: File) = file.isFile
    private fun isDirectory(file: File) = file.isDirectory

    private fun getUnloginDir(): String {
        val externalStorageRoot = OfficePathManager.getInstance().getConfig().getStorageRoot()
        // The root is joined with no separator added, so the path is only well formed when the
        // root ends in one.
        val unloginDirPath = "${externalStorageRoot}unlogin${File.separator}"

        val unloginDir = File(unloginDirPath)
        if (!unloginDir.exists()) unloginDir.mkdirs()

        return unloginDirPath
    }

    private fun markMigrated() {
        PrefsManager.getDefault().putBoolean(MIGRATE_OLD_SIGN_KEY, true)
    }

    fun migrateSignFiles() {
        if (!isMigrated) {
            val oldStoragePath = File(getUnloginDir()).takeIf {
                it.exists()
            }
            oldStoragePath?.run {
                // Only plain files are sorted here; folders are handled by the signed-in step
                // below.
                listFiles(::isFile)?.forEach { file ->
                    when {
                        file.name.contains("scan_point") -> {}

                        file.name.contains("text_sign") -> {}

                        file.name.contains("scan") && file.name.run {
                            StringUtils.getExtension(file.path).isNotEmpty()
                        } -> {
                            FileUtils.moveFileSafe(file, File("${getUnloginDir()}graph${File.separator}${file.name}"))
                        }

                        file.name.contains("text") -> {}

                        file.name.contains("scan") -> {}

                        // Checked on the listed file.
                        StringUtils.getExtension(file.path).isEmpty() -> {
                            FileUtils.moveFileSafe(file, File("${getUnloginDir()}path${File.separator}${file.name}"))
                        }

                        else -> {}
                    }
                }
            }

            // The flag is set even when nothing moved, so this pass never repeats.
            markMigrated()
        }

        // This step is not gated by the migration flag, so it runs on every call while signed in.
        if (BusinessAdManager.isSignIn()) {
            val oldStoragePath = File(getUnloginDir()).takeIf {
                it.exists()
            }
            oldStoragePath?.run {
                listFiles(::isDirectory)?.forEach { file ->
                    FileUtils.moveFileSafe(file, File("${getUserDir()}${file.name}"))
                }
            }
        }

    }

    fun isInputSignEnabled(): Boolean = EnOperationParam.getInstance()
        .isExtraOn("pdf_signature", "input_sign_switch")

    fun isScanSignEnabled(): Boolean = EnOperationParam.getInstance()
        .isExtraOn("pdf_signature", "scan_sign_switch")

    fun isLegacyEnabled(): Boolean = false

    fun isCloudEnable(): Boolean = EnOperationParam.getInstance()
        .isExtraOn("pdf_signature", "cloud_sign_switch")

    fun timestamp(): String = System.currentTimeMillis().toString()

    val QUANTITY_LIMIT: Int
        get() {
            val quantityLimitValue = EnOperationParam.getInstance()
                .getExtraValue("pdf_signature", "quantity")

            // A blank value falls back to 3, and a non-numeric value makes toInt throw
            // NumberFormatException.
            return if (quantityLimitValue.isBlank()) {
                3
            } else quantityLimitValue.toInt()
        }

    val INITIALS_LIMIT: Int
        get() {
            val initialsLimitValue = EnOperationParam.getInstance()
                .getExtraValue("pdf_signature", "initials_signature_limit")

            // A blank value falls back to 5.
            return if (initialsLimitValue.isBlank()) {
                5
            } else initialsLimitValue.toInt()
        }

    fun generateDefaultSigns(ordinaryPath: String, initialPath: String) {
        // Runs only once, because the flag is set only after both files are written.
        val isGenerated = PrefsManager.getDefault().getBoolean("key_gen_default_sign", false)
        if (isGenerated) return

        val signText = LoginManager.getLoginInfo()?.nickName
        if (signText.isNullOrBlank()) return

        // Only names made of Latin letters, spaces and underscores get default signatures.
        if (!Pattern.compile("^[A-Za-z_ ]+$").matcher(signText).matches()) return

        // For example, the nickname "Ada  Lovelace" splits into Ada, an empty string and Lovelace.
        // The empty piece is filtered out, and the first letters give AL, which is uppercased
        // below.
        val words = signText.split(" ")
        val signLetter: String = words
            .asSequence()
            .filter {
                it.isNotBlank()
            }.let { sequence ->
                var result = ""
                sequence.forEach {
                    result += it.first()
                }
                result
            }

        val signature = TextSign(signText)
        val initials = TextSign(signLetter.uppercase())

        try {
            SignatureXml.writeSignatureXml(signature.text, ordinaryPath, signature.color)
            SignatureXml.writeSignatureXml(initials.text, initialPath, initials.color)
            PrefsManager.getDefault().putBoolean("key_gen_default_sign", true)
        } catch (e: Exception) {
            // The flag stays unset, so a later call tries again.
        }
    }

    fun getUserDir(): String {
        // With no login this resolves to the same unlogin folder that migrateSignFiles reads from.
        val userId = LoginManager.getLoginInfo()?.userId ?: "unlogin"
        val externalStorageRoot = OfficePathManager.getInstance().getConfig().getStorageRoot()
        val userDirPath = "${externalStorageRoot}$userId${File.separator}"

        val userDir = File(userDirPath)
        if (!userDir.exists()) userDir.mkdirs()
        return userDirPath
    }

    fun showOverSizeToast(context: Context) {
        Toast.makeText(context, R.string.pdf_sign_over_size, Toast.LENGTH_SHORT).show()
    }

}
