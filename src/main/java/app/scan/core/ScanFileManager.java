/*
 * Manages scan items on disk. createScanItem imports a picture into a fresh per-item directory and
 * builds its item, deleteScanFiles removes those directories, and deepCopyList copies items marked
 * for reprocessing. During import, EXIF rotation is read from the source before copying and
 * compression, then written onto the copy before its size and default crop are computed.
 */
package app.scan.core;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import scanner.model.FilterType;
import scanner.model.ScanItem;
import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class ScanFileManager {
    /**
     * 删除扫码的文件
     *
     */
    public static void deleteScanFiles(final List<ScanItem> items) {
        // The null or empty check runs inside the Runnable handed to ThreadHelper.execute, so a
        // null list is accepted at call time.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (items == null || items.size() <= 0) {
                    return;
                }
                for (ScanItem item : items) {
                    String dirPath = ScanPathUtils.getScanDir(item.getName());
                    deleteRecursively(new File(dirPath));
                }
            }
        });
    }

    /**
     * delete 文件夹下所有文件
     */
    public static void deleteRecursively(File file) {
        // Children are deleted before their directory because File.delete cannot remove a
        // non-empty one. If listing fails, the method returns without deleting the directory
        // itself.
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            File[] files1 = file.listFiles();
            if (files1 == null) {
                return;
            }
            for (File eachFile : files1) {
                deleteRecursively(eachFile);
            }
        }
        file.delete();
    }

    /**
     * Null gives null and an empty list gives an empty list. Every element is replaced by a
     * copyForRefresh copy.
     */
    public static ArrayList<ScanItem> deepCopyList(List<ScanItem> items) {
        if (items == null) {
            return null;
        }

        ArrayList<ScanItem> result = new ArrayList<>();
        for (ScanItem item : items) {
            result.add(copyForRefresh(item));
        }

        return result;
    }

    /**
     * Besides copying, this forces the SHAPNESS filter and flags the copy for refresh.
     */
    public static ScanItem copyForRefresh(ScanItem item) {
        ScanItem deepCopy = item.deepCopy();
        deepCopy.setFilterItem(FilterType.SHAPNESS);
        deepCopy.setNeedRefresh(true);
        return deepCopy;
    }

    /**
     * 创建要编辑的扫描item
     *
     * @param path   图片路径
     */
    public static ScanItem createScanItem(String path) {
        // A random lowercase UUID names both the item and its directory. getOriginalPath creates
        // that directory even when the method then returns null.
        String name = UUID.randomUUID().toString().toLowerCase();
        String outputPath = ScanPathUtils.getOriginalPath(name);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(outputPath)) {
            return null;
        }
        File outFile = new File(outputPath);
        if (outFile.exists()) {
            outFile.delete();
        }

        // 获取原来图片的旋转角度
        int exifRotation = ExifOrientation.readExifRotation(path);

        // 写入文件
        FileUtils.copyFile(new File(path), outFile);

        // 压缩文件
        FileUtils.compressFileInPlace(outFile);

        ScanItem item = new ScanItem();
        item.setPathKey(path);
        item.setName(name);
        item.setOriginPath(outputPath);
        item.setCreateTime(System.currentTimeMillis());

        // Written after compression so that the copy carries the source's rotation.
        ExifOrientation.writeExifRotation(outputPath, exifRotation);

        // Because the size comes from readImageSize, an image above 20,000,000 pixels would report
        // its sampled dimensions, and the default quad spans that size.
        ImageSize size = BitmapUtils.readImageSize(outputPath, 20_000_000);
        float[] defaultShape = QuadGeometry.defaultQuad(size.width, size.height);

        CropQuadrangle shape = new CropQuadrangle(defaultShape, size.width, size.height);
        shape.setRotation(exifRotation); // 旋转角度
        item.setShape(shape);
        // The edit file starts as a copy of the compressed original, with a name that includes the
        // shape's rotation.
        String cropPath = ScanPathUtils.buildEditPath(item, true);
        FileUtils.copyFile(outFile, new File(cropPath));
        item.setEditPath(cropPath);
        return item;
    }
}
