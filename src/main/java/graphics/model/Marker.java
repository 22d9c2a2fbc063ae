/*
 * Frame range with a name whose lookup ignores case and tolerates one trailing carriage return on
 * the stored name.
 */
package graphics.model;

public class Marker {
    private static String CARRIAGE_RETURN = "\r";

    private final String name;
    public final float durationFrames;
    public final float startFrame;

    public Marker(String name, float startFrame, float durationFrames) {
        this.name = name;
        this.durationFrames = durationFrames;
        this.startFrame = startFrame;
    }

    public boolean matchesName(String name) {
        if (this.name.equalsIgnoreCase(name)) {
            return true;
        }
        // Example: stored "Intro\r" fails against "intro", then drops its last character and
        // matches; a null argument returns false.
        if (this.name.endsWith(CARRIAGE_RETURN)) {
            String substring = this.name.substring(0, this.name.length() - 1);
            return substring.equalsIgnoreCase(name);
        }
        return false;
    }
}
