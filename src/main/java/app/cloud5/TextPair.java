/*
 * Holds two public, mutable strings with no behavior; both start as null.
 */
package app.cloud5;

public class TextPair {
    public String first;
    public String second;
}
