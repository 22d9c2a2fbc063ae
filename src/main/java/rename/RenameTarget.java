package rename;

/**
 * Marks an object that an editing session may rename or renumber, such as a page.
 */
public interface RenameTarget {
}
