package util.marker;

/**
 * Marker interface without members.
 */
public interface Marker<I> {

}
