/*
 * Base for request builders, holding the target url that subclasses set.
 */
package net.rentarex;

import java.util.regex.Pattern;

public abstract class RequestBase {
    protected String url;
    private static final Pattern HOST_PATTERN = Pattern.compile("(?<=//|)((\\w|-)+\\.)+\\w+");
}
