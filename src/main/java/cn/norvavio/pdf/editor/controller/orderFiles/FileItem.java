/*
 * Merge list entry; a Gson built to require @Expose serializes all fields except checked and
 * modifyTime.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import com.google.gson.annotations.Expose;

public class FileItem {
    @Expose
    public String path;

    @Expose
    public String name;

    @Expose
    public long size;

    @Expose
    public int pageCount;

    @Expose
    public String password;

    public boolean checked;

    public long modifyTime;

}
