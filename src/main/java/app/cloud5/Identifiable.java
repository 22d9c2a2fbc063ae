/*
 * Declares a string key for telling items apart; FileEntry and ShareLinkInfo implement it.
 */
package app.cloud5;

public interface Identifiable {
    public String getUniqueId();
}
