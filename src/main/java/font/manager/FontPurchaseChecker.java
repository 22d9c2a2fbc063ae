/*
 * Decides, for a font the user asks for, which listener callback to fire: ready, not yet
 * downloaded, a notice, a purchase prompt or a package choice. requestFont runs the checks in
 * order and stops at the first that answers. The listener may be null, in which case the checks
 * still run and report nothing. enqueueMissing instead sends every missing free or bought font
 * straight to FontDownloadManager and only reports whether some font could not be queued.
 */
package font.manager;

import android.text.TextUtils;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.font.entity.FontPackage;
import cn.norvavio.pdf.share.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体购买校验者
 */
public class FontPurchaseChecker {


    private PurchaseListener listener;

    /**
     * 校验该字体是否已购买，未购买时提示用户
     *
     * @return true : 已购买， false : 未购买
     */
    private boolean checkLogin(FontFile fontFile) {
        // Tests the font's bought flag; an unbought font produces the same notice as a missing
        // session.
        if (!fontFile.isBuy()) {
            if (listener != null) {
                listener.onNotice("fuc_font");
            }
            return false;
        }

        return true;
    }

    /**
     * 该字体文件是否存在于本地
     *
     * @return true : 已存在，false：不存在
     */
    private boolean checkPurchase(FontFile fontFile) {
        // getLocalFile also deletes a size-mismatched file and resets the font's position. When
        // the file is missing, zero or one bought package leads to onPurchaseRequired, and two or
        // more lead to onChoosePackage with only the bought packages.
        if (FontUtils.getLocalFile(fontFile) == null) {
            List<FontPackage> buyFonts = new ArrayList<>();
            for (FontPackage item : fontFile.getFontPackages()) {
                if (item.isBuy()) {
                    buyFonts.add(item);
                }
            }


            if (buyFonts.size() <= 1) {
                if (listener != null) {
                    listener.onPurchaseRequired(fontFile);
                }
            } else {
                if (listener != null) {
                    listener.onChoosePackage(fontFile, buyFonts);
                }
            }


            return false;
        }

        return true;
    }

    /**
     * 字体文件是否可下载,如果免费就是可下载的
     */
    private boolean checkDownloadable(FontFile fontFile) {
        // Every free font returns true after reporting whether its file is on disk, which ends
        // requestFont; paid fonts return false and go on to the sign-in check.
        if (!fontFile.isFree()) {
            return false;
        }

        if (FontUtils.getLocalFile(fontFile) != null) {
            if (listener != null) {
                listener.onDownloadReady(fontFile);
            }
        } else {
            if (listener != null) {
                listener.onNotDownloaded(fontFile);
            }
        }

        return true;
    }


    private boolean checkSignedIn() {
        // An empty session id in preferences counts as signed out.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            if (listener != null) {
                listener.onNotice("fuc_font");
            }
            return false;
        }
        return true;
    }

    public void requestFont(FontFile fontFile) {
        // A font already downloading or pending gets no callback at all.
        if (FontDownloadManager.getInstance().isQueued(fontFile)) {
            return;
        }

        //1. 校验是否在下载队列
        //2. 校验是否可下载
        //3. 校验是否登录
        //4. 校验是否已购
        //5. 校验是否已下
        //6. 下载
        if (checkDownloadable(fontFile)) {
            return;
        }


        if (!checkSignedIn()) {
            return;
        }

        if (!checkLogin(fontFile)) {
            return;
        }

        if (!checkPurchase(fontFile)) {
            return;
        }

        // Reached only for a paid, bought font whose file is on disk.
        if (listener != null) {
            listener.onDownloadReady(fontFile);
        }

    }

    /**
     * 返回是否有既不免费也未购买的字体
     */
    public boolean enqueueMissing(List<FontFile> list) {
        boolean needNotice = false;

        // An empty list returns false.
        for (FontFile item : list) {

            // 校验本地
            if (FontUtils.getLocalFile(item) != null
                    || FontDownloadManager.getInstance().isQueued(item)) {
                continue;
            }

            // 免费或已购 则加入下载队列
            if (item.isFree() || item.isFree() || item.isBuy()) {
                FontDownloadManager.getInstance().enqueue(item);
            } else {
                needNotice = true;
            }
        }

        return needNotice;
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }


    public interface PurchaseListener {
        /**
         * 提示用户
         */
        void onNotice(String notice);

        void onChoosePackage(FontFile fontFile, List<FontPackage> list);

        void onPurchaseRequired(FontFile fontFile);

        void onDownloadReady(FontFile fontFile);

        void onNotDownloaded(FontFile fontFile);
    }

}
