// Stand-in for the scanner image filter library's filter kinds (not served).
package imagefilter;

public enum FilterKind {
    ORIGINAL, GRAYSCALE, ENHANCE, ENHANCESHAPNESS, BLACKWHITE
}
