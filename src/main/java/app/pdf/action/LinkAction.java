/*
 * Describes what a PDF link does: jump to a PDFDestination or open a URI. The two static factories
 * set the type and its matching field, leaving the other null, and ActionType maps each kind to an
 * integer code and back.
 */
package app.pdf.action;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;

public class LinkAction {

    public enum ActionType {
        GoTo(1),
        URI(2);

        private int native_int;

        ActionType(int native_int) {
            this.native_int = native_int;
        }

        public static final int toInt(ActionType at) {
            return at.native_int;
        }

        /**
         * Any code other than 1 or 2 yields null rather than an exception.
         */
        public static final ActionType toType(int int_type) {
            switch (int_type) {
                case 1:
                    return GoTo;
                case 2:
                    return URI;
                default:
                    return null;
            }
        }

    }

    private PDFDestination destination;
    private String uri;
    private ActionType type;

    public static LinkAction ofGoTo(PDFDestination destination) {
        LinkAction action = new LinkAction();
        action.type = ActionType.GoTo;
        action.destination = destination;

        return action;
    }

    public static LinkAction ofUri(String uri) {
        LinkAction action = new LinkAction();
        action.type = ActionType.URI;
        action.uri = uri;

        return action;
    }

    public PDFDestination getDestination() {
        return destination;
    }

    public ActionType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        // Relies on type being set, as both factories do; a LinkAction whose type is null makes
        // this switch throw NullPointerException.
        switch (type) {
            case GoTo:
                return "goto " + destination.toString();
            case URI:
                return "uri " + uri;
            default:
                return "unknow";
        }
    }

}
