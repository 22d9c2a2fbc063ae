package app.cloud;

/**
 * A directory that the file radar watches: its display name, icon name and path below external
 * storage.
 */
public class DirectoryInfo {

    public final String name;
    public final String icon;
    public final String path;

    public DirectoryInfo(String name, String icon, String path) {
        this.name = name;
        this.icon = icon;
        this.path = path;
    }
}
