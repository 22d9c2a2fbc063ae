/*
 * Adds a User-Agent header to outgoing Apache HTTP requests that do not already carry one.
 */
package http.useragent;

import util.Args;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public class UserAgentInterceptor implements HttpRequestInterceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * With no default value, only the per-request parameter can supply the header.
     */
    public UserAgentInterceptor() {
        this(null);
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) {
        Args.notNull(request, "HTTP request");
        // A header already on the request always wins. Otherwise the request's http.useragent
        // parameter is used, then the constructor value; with neither, no header is added.
        if (!request.containsHeader("User-Agent")) {
            final org.apache.http.params.HttpParams params = request.getParams();
            final String useragent = params != null ? (String) params.getParameter("http.useragent") : null;
            final String agent = useragent != null ? useragent : this.userAgent;
            if (agent != null) {
                request.addHeader("User-Agent", agent);
            }
        }
    }
}
