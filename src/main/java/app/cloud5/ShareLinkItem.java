/*
 * Adds a URL to the string identity that Identifiable defines.
 */
package app.cloud5;

public interface ShareLinkItem extends Identifiable {
    public String getUrl();
}
