/*
 * Supplies the RequestFactory that each new RequestBuilder fetches through NetworkManager.
 */
package net.rentarex;

public interface ClientProvider {
    RequestFactory getRequestFactory();
}
