package app.connection;

/**
 * Marks a request as aborted and aborts the referenced connection, if any.
 */
@Deprecated
public class AbortController {

	private boolean aborted;
	private ConnectionRef connRef;

	public AbortController() {
		super();
	}

	public void abort() {
		// The flag is set first and stays set even when no connection is referenced.
		this.aborted = true;
		if (this.connRef != null) {
			this.connRef.abort();
		}
	}

}
