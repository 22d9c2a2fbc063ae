/*
 * Rights an item reports through getRight; LocalFileNode always reports write.
 */
package app.cloud;

public enum FilePermission {
	write,
	unshare,
	
}
