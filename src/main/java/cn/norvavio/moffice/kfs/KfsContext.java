/*
 * Holds one lazily created shared instance whose mode value KfsFile and KfsFileInputStream read to
 * choose a storage backend; mode starts at 0.
 */
package cn.norvavio.moffice.kfs;

public class KfsContext {
	private boolean enabled = false;
	private int mode = 0;
	
	private static KfsContext instance = null;
	
	private KfsContext() {
	}
	
	public static KfsContext getInstance() {
		if (instance == null) {
			instance = new KfsContext();
		}
		return instance;
	}
	
	public int getMode() {
		return this.mode;
	}
}
