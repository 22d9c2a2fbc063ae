/*
 * Saves a list of font entries to a JSON file whose path the Builder derives from a directory and
 * a name. Callers set the fonts and then run the task, which creates the file and passes the save
 * to the executor from ExecutorProvider. If creating the file throws, the file is deleted quietly
 * and nothing is saved.
 */
package pdf.font;

import cn.norvavio.pdf.font.entity.FontFile;
import cn.norvavio.pdf.share.util.PersistentList;
import cn.norvavio.pdf.share.util.ObjectUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.log.FileNameUtil;
import app.log.FileUtils;
import app.log.ExecutorProvider;

public class FontInstallTask extends PersistentList<FontFile> implements Runnable {

    /**
     * When this is null or empty, run does nothing.
     */
    private List<FontFile> fonts;

    public FontInstallTask(String filePath, int priority) {
        super(filePath, priority);
    }

    public void setFonts(List<FontFile> fonts) {
        this.fonts = fonts;
    }

    @Override
    public void run() {
        if (fonts != null && !fonts.isEmpty()) {
            File file = new File(filePath);
            try {
                FileUtils.createFile(file.getAbsolutePath(), true);
                // The lambda reads the fonts field only when it executes, so a setFonts call made
                // before then changes what gets saved.
                ExecutorProvider.getExecutor().execute(() -> save(fonts));
            } catch (IOException e) {
                e.printStackTrace();
                FileUtils.deleteQuietly(file);
            }
        }
    }

    /**
     * Builder class for {@link FontInstallTask}
     */
    public static class Builder {
        private String dir;
        /**
         * Defaults to 5 when it is not set.
         */
        private int priority = 5;
        private String name;

        public FontInstallTask build() {
            // build needs both dir and name, which checkNotNull checks. For example, dir
            // /data/fonts and name list give /data/fonts/list.json when toFileName leaves the name
            // unchanged.
            String filePath = ObjectUtil.checkNotNull(dir) + File.separator + FileNameUtil.toFileName(ObjectUtil.checkNotNull(name)) + ".json";
            return new FontInstallTask(filePath, priority);
        }

        public Builder setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
