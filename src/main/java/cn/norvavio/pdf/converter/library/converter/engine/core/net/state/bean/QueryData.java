/*
 * Gson-mapped payload of a query response: an id, an integer progress and a "resp" object. The
 * resp object wraps a list of file entries, each with an id, md5, size and type. The nested
 * FileList2 and FileInfo classes are inner classes of QueryData, so Gson builds them while reading
 * the "resp" and "files" keys. getFileInfo gives bounds-checked access to the list. Every toString
 * ends entries with a newline for multi-line logs.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryData implements Serializable {
    @SerializedName("id")
    @Expose
    private String id = "";

    /**
     * Stays 0 when the "progress" key is missing, which reads the same as no progress made.
     */
    @SerializedName("progress")
    @Expose
    private int progress = 0;

    /**
     * Null until Gson finds a "resp" object, so callers must check it before calling getFileInfo.
     */
    @SerializedName("resp")
    @Expose
    private FileList2 resp = null;

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public FileList2 getResp() {
        return resp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setResp(FileList2 resp) {
        this.resp = resp;
    }

    @Override
    public String toString() {
        // Nested resp output is appended inline, so a populated response logs one bracketed line
        // per file.
        return "[QueryData :  " +
                "id = " + id +
                ", progress = " + progress +
                ", resp = " + resp +
                "]\n";
    }

    /**
     * One file entry from the "files" array. Fields default to "" or 0 when their keys are
     * missing.
     */
    public class FileInfo implements Serializable {

        @SerializedName("id")
        @Expose
        private String id = "";

        @SerializedName("md5")
        @Expose
        private String md5 = "";

        @SerializedName("size")
        @Expose
        private long size = 0;

        @SerializedName("type")
        @Expose
        private String type = "";

        public String getId() {
            return id;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "[FileInfo :  " +" id = " + id + ", md5 = " + md5 + ", size = " + size + ", type = "+ type + "]\n";
        }
    }

    /**
     * Wraps the "files" array. It starts as an empty list, but Gson replaces it with null when the
     * JSON holds "files": null.
     */
    public class FileList2 implements Serializable {
        @SerializedName("files")
        @Expose
        List<FileInfo> files = new ArrayList<FileInfo>();

        /**
         * Returns null instead of throwing for a null list or an out-of-range index. For example,
         * with 2 files, index 2 or -1 yields null and index 1 yields the second entry.
         */
        public FileInfo getFileInfo(int index) {
            if (files != null && index >= 0 && index < files.size()) {
                return files.get(index);
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            // Distinguishes a null list, shown as "files is null", from an empty one, which yields
            // an empty string.
            if (files == null) {
                result.append("files is null");
            } else {
                for(FileInfo fileInfo : files) {
                    result.append(fileInfo.toString());
                }
            }
            return result.toString();
        }
    }
}
