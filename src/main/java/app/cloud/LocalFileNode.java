/*
 * Represents a file or folder on the device, built from a LocalFileData record, from a record with
 * an array of child records, or from a bare path. The record wins where it is set: getPath,
 * isFolder, isTag and getFromWhere read it. Size, existence, directory status and name come from a
 * File built from that path. list wraps the child records as new nodes, and getSpecialFolder
 * resolves the source name once and caches it.
 */
package app.cloud;

import app.convert4.DownloadSourceResolver;
import app.log.FileUtils;
import app.recent2.LocalFileData;
import cn.norvavio.pdf.share.util.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalFileNode extends CloudFileBase {

	private static final long serialVersionUID = 1L;

	private String TAG = "LocalFileNode";

	public LocalFileData data;

	private String folder;

	public LocalFileData[] children;
	
	private File file;
	
	public LocalFileNode(LocalFileData[] c, LocalFileData d) {
		children = c;
		data = d;
		// Both constructors that take a record read its path at once, so a null record throws
		// NullPointerException.
		file = new File(data.getPath());
	}
	
	public LocalFileNode(LocalFileData data) {
		this.data = data;
		file = new File(this.data.getPath());
	}
	
	public LocalFileNode(String path) {
		// Here data stays null, so isFolder and isTag give false, getFromWhere an empty string,
		// and getCreateTime the current time.
		file = new File(path);
	}
	
	@Override
	public int type() {
		if (isDirectory()) {
			return 1;
		} else if (FileUtils.isPdfFile(getFile())) {
			return 99;
		} else {
			return 98;
		}
	}

	@Override
	public boolean isTag() {
		if (data == null) {
			return false;
		}
		return data.isTag();
	}

	@Override
	public FileItem[] list() {

		// Returns null, not an empty array, when there are no children, so callers must check for
		// null.
		if (children == null || children.length == 0) {
			return null;
		}
		List<FileItem> clist = new ArrayList<FileItem>();
		for (int i = 0; i < children.length; i++) {

			if (children[i] != null) {
				// Null entries are skipped; folder records are kept even when the path is gone,
				// and file records only when the path exists.
				if (children[i].isFolder()
						|| FileUtils.pathExists(children[i].getPath())) {
					clist.add(new LocalFileNode(children[i]));
				}
			}
		}

		// The array's runtime type is LocalFileNode[], so storing another kind of FileItem into it
		// throws ArrayStoreException.
		return clist.toArray(new LocalFileNode[0]);
	}

	@Override
	public String getName() {
		return getFile().getName();
	}

	@Override
	public Date getModifyDate() {
		// A file on disk reports its disk time; otherwise the record's time is used, and with no
		// record the current time.
		if (exists()) {
			return new Date(getFile().lastModified());
		} else {
			if (data != null) {
				return data.getModifyTime();
			}
		}
		return new Date();
	}

	public Date getCreateTime() {
		if (data != null) {
			return data.getCreateTime();
		}
		return new Date();
	}

	@Override
	public String getFormatDate() {
		return DateUtils2.formatDate(getModifyDate());
	}

	@Override
	public long getSize() {
		return getFile().length();
	}

	@Override
	public FilePermission getRight() {
		return FilePermission.write;
	}

	@Override
	public String getTempDir() {
		return null;
	}

	@Override
	public boolean isDirectory() {
		// isDirectory asks the disk while isFolder asks the record, so the two differ, for
		// example, for a folder record whose path no longer exists.
		return getFile().isDirectory();
	}

	@Override
	public boolean isFolder() {
		if (data == null) {
			return false;
		}
		return data.isFolder();
	}

	@Override
	public boolean exists() {
		return getFile().exists();
	}

	@Override
	public String getFromWhere() {
		if (data != null) {
			return data.getFromWhere();
		}
		return "";
	}

	/** Local entries are item type 1, as in the other local file nodes. */
	@Override
	public int getItemType() {
		return 1;
	}

	@Override
	public String getPath() {
		if (data != null) {
			return data.getPath();
		}
		if (file != null){
			return file.getAbsolutePath();
		}
		return "";
	}

	@Override
	public File getFile() {
		if (file == null){
			file = new File(getPath());
		}
		return file;
	}

	@Override
	public String getDir() {
		return null;
	}
	
	@Override
	public String getSpecialFolder() {
		// Resolved on the first call and cached; a null result is resolved again on the next call.
		if (folder == null) {
			folder = DownloadSourceResolver.getSourceName(getPath());
		}
		return folder;
	}

	@Override
	public String toString() {
		return "LocalFileNode" 
				+ " [Browser]" 
				+ " path = " + getPath()
				+ " , " + "name = " + getName()
				+ " , " + "fromWhere = " + getFromWhere()
		;
	}

}
