/*
 * Turns the files RadarFileLoader finds in the given radar folders into RecentFileEntry rows, one
 * per file, in the loader's order.
 */
package cn.norvavio.pdf.document.core.data.manager;

import android.content.Context;

import app.cloud.DirectoryInfo;
import app.cloud.FileItem;
import app.cloud.LocalFileNode;
import cn.norvavio.pdf.document.common.db.controller.RadarFileLoader;
import cn.norvavio.pdf.document.core.data.database.entity.RecentFileEntry;
import cn.norvavio.pdf.document.entites.DocumentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of the radar folders as document rows, newest first (the order RadarFileLoader sorts).
 */
public final class RecentFileLoader {
    private RecentFileLoader() {
    }

    public static List<DocumentEntity> load(DirectoryInfo[] dirs, Context context) {
        List<DocumentEntity> list = new ArrayList<>();
        for (FileItem item : RadarFileLoader.getRadarFilesFromDirs(dirs, context)) {
            // Each item is cast to LocalFileNode, so any other FileItem from the loader throws
            // ClassCastException.
            list.add(new RecentFileEntry(((LocalFileNode) item).data));
        }
        return list;
    }
}
