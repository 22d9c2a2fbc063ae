/*
 * Static helpers for the font list: checking downloaded files against their expected size,
 * grouping paid fonts by package, setting purchase flags, and picking fonts that match given ids
 * but lack a valid local file. getLocalFile alone decides whether a font is on disk, and it also
 * sets the font's position and deletes bad files. Every caller, including verifyFiles and the
 * filters, therefore has those side effects.
 */
package font.manager;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.share.util.ObjectUtil;

import app.log.FileUtils;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.selection.core.TextEditor;
import storage3.OfficePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontUtils {
    /**
     * 获取匹配且未下载的字体列表
     */
    public static List<FontFile> filterByPackages(List<FontFile> list) {
        List<FontFile> unDownloadedBoughtFonts = new ArrayList<>();

        List<String> boughtPackageIds = getPurchasedIds();

        // A font matching several ids is added once per id; getLocalFile runs on each match and
        // may delete a bad file.
        for (String packageId : boughtPackageIds) {
            for (FontFile fontFile : list) {
                if (fontFile.matchesName(packageId) && getLocalFile(fontFile) == null) {
                    unDownloadedBoughtFonts.add(fontFile);
                }
            }
        }

        return unDownloadedBoughtFonts;
    }

    /**
     * 获取当前页匹配且未下载的字体列表
     */
    public static List<FontFile> filterForPage(TextEditor textEditor, List<FontFile> list) {
        List<FontFile> unDownloadedBoughtFonts = new ArrayList<>();

        List<String> fontFileNames = getPageFontIds(textEditor);

        // Same matching as filterByPackages, with ids from getPageFontIds for the page at the
        // editor's cursor.
        for (String packageId : fontFileNames) {
            for (FontFile fontFile : list) {
                if (fontFile.matchesName(packageId) && getLocalFile(fontFile) == null) {
                    unDownloadedBoughtFonts.add(fontFile);
                }
            }
        }

        return unDownloadedBoughtFonts;
    }

    /**
     * 获取本地文件，校验文件大小并更新 pos 状态
     *
     * @return 返回文件 File
     */
    public static File getLocalFile(FontFile fontFile) {
        File file = new File(OfficePathManager.getInstance().getConfig().getFontDir(), fontFile.getFileName());
        // Only an exact size match counts: a 600-byte file where getFileSize expects 1000 is
        // deleted, position becomes 0 and null is returned; a match sets position 4.
        if (file.exists() && file.length() == fontFile.getFileSize()) {
            fontFile.setPosition(4);
            return file;
        } else {
            fontFile.setPosition(0); // 文件不存在视为需要重新下载
            FileUtils.deleteQuietly(file);
        }
        return null;
    }

    /**
     * Called only for the side effects of getLocalFile; the returned files are discarded.
     */
    public static void verifyFiles(List<FontFile> data) {
        for (FontFile fontFile : data) {
            getLocalFile(fontFile);
        }
    }

    private static List<String> getPurchasedIds() {
        List<String> packageIds = new ArrayList<>();

        if (DocumentManager.getInstance() != null && DocumentManager.getInstance().getDocument() != null) {
            if (DocumentManager.getInstance().getDocument().isValid()) {
                // 结果暂未使用
            }
        }

        return packageIds;
    }

    private static List<String> getPageFontIds(TextEditor textEditor) {
        List<String> fontNames = new ArrayList<>();

        PDFPage pdfPage = PdfPageService.getInstance().getPage(textEditor.getCursorIndex());
        if (pdfPage != null && pdfPage.isValid()) {

            if (DocumentManager.getInstance() != null && DocumentManager.getInstance().getDocument() != null) {
                if (DocumentManager.getInstance().getDocument().isValid()) {
                    // 结果暂未使用
                }
            }
        }

        return fontNames;
    }

    /**
     * 将字体文件按照所属字体按照包分组，key 是字体包 id，value 是对应字体包中的需要付款的字体文件列表
     */
    public static Map<String, List<FontFile>> groupByPackage(List<FontFile> list) {
        Map<String, List<FontFile>> result = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            FontFile fontFile = list.get(i);
            // Free fonts and fonts without a package list are left out; a font in two packages is
            // added under both ids, and the HashMap gives no defined order of ids.
            if (fontFile.isFree() || fontFile.getFontPackages() == null) {
                continue;
            }

            for (int j = 0; j < fontFile.getFontPackages().size(); j++) {
                FontPackage fontPackage = fontFile.getFontPackages().get(j);
                List<FontFile> fontFileList = result.get(fontPackage.getId());
                if (fontFileList == null) {
                    fontFileList = new ArrayList<>();
                    result.put(fontPackage.getId(), fontFileList);
                }
                fontFileList.add(fontFile);
            }
        }

        return result;
    }

    /**
     * 设置是否已付款
     *
     * @param packageId 对应字体包 id
     * @param bExit     true 表示已购买过，false 表示没有购买
     */
    public static void setPaidForPackage(List<FontFile> list, String packageId, boolean bExit) {
        // Unlike refreshPayStates, this can clear the flag: every font with a matching package id
        // gets bExit, true or false, while null fonts and empty package lists are skipped.
        for (FontFile fontFile : list) {
            if (fontFile == null || fontFile.getFontPackages() == null || fontFile.getFontPackages().isEmpty()) {
                continue;
            }
            for (FontPackage fontPackage : fontFile.getFontPackages()) {
                if (ObjectUtil.equal(fontPackage.getId(), packageId)) {
                    fontFile.setBuy(bExit);
                }
            }
        }
    }
}
