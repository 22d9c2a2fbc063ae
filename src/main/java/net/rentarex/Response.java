/*
 * Exposes the status code, body text and named headers of a reply.
 */
package net.rentarex;

public interface Response {
    int getStatusCode();
    String getText();
    String getHeader(String header);
}
