/*
 * Contract for one entry in a file listing: its name, location and cache directory, its metadata
 * and folder flags, its children through list, and the numeric type code it reports through Typed.
 */
package app.cloud;

import android.graphics.drawable.Drawable;

import app.highlight.CacheModel;
import app.model.Typed;

import java.io.File;
import java.util.Date;

public interface FileItem extends CacheModel, Typed {

	public String getFromWhere();

	public int getItemType();

	public String getDir();
	
	public String getName();

	public long getSize();

	public boolean exists();
	
	public FilePermission getRight();

	public String getTempDir();

	public String getFormatDate();
	
	public Drawable getFileLogo();

	/** 返回来源目录 */
	public String getSpecialFolder();
	
	public File getFile();

	public FileItem[] list();

	public boolean isDirectory();
	
	public boolean isFolder();

	public boolean isTag();

	public String getPath();

	public Date getModifyDate();

	@Override
	public int type();
}
