/*
 * Abstract base for list entries. It adds nothing to Typed, so each subclass supplies its own
 * type() code.
 */
package pdf.listitem;

import app.model.Typed;

public abstract class ListItem implements Typed {
}
