package pdf.open;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.lang.ref.WeakReference;

/**
 * Handles state update messages from the task that opens a document.
 */
public final class OpenHandler extends Handler {
	/** Reference to the entity that will act upon the update. */
	private WeakReference<OpenListener> listenerRef;

	/**
	 * Initializes the handler with the listener that it should update.
	 *
	 * @param listener The listener to update upon receiving a message.
	 */
	public OpenHandler(OpenListener listener) {
		// Messages are delivered on the main thread
		super(Looper.getMainLooper());
		// Held weakly so the handler does not keep the listener alive. Once it is collected,
		// handleMessage drops every message.
		listenerRef = new WeakReference<>(listener);
	}

	/**
	 * The document was opened successfully.
	 */
	void sendSuccess(PDFDocument document, String password) {
		// Both values travel in one message, stored under ARG_DOCUMENT and ARG_PASSWORD.
		// handleMessage reads them back with the same keys.
		SparseArray<Object> array = new SparseArray<>(2);
		array.put(ARG_DOCUMENT, document);
		array.put(ARG_PASSWORD, password);
		// The message targets this handler, so the listener is called on the main looper whatever
		// thread sends it.
		Message.obtain(this, MSG_SUCCESS, array).sendToTarget();
	}

	void sendUnknownError() {
		sendEmptyMessage(MSG_UNKNOWN_ERROR);
	}

	void sendFormatError() {
		sendEmptyMessage(MSG_FORMAT_ERROR);
	}

	void sendFileDamage() {
		sendEmptyMessage(MSG_FILE_DAMAGE);
	}

	void sendPasswordError() {
		sendEmptyMessage(MSG_PASSWORD_ERROR);
	}

	void sendRequestPassword() {
		sendEmptyMessage(MSG_REQUEST_PASSWORD);
	}

	void sendDismiss() {
		sendEmptyMessage(MSG_DISMISS);
	}

	void sendShowProgress() {
		sendEmptyMessage(MSG_SHOW_PROGRESS);
	}

	void sendSecurityError() {
		sendEmptyMessage(MSG_SECURITY_ERROR);
	}

	@Override
	public void handleMessage(Message msg) {
		// With no live listener, the message is discarded without any callback.
		if (listenerRef == null || listenerRef.get() == null) {
			return;
		}
		switch (msg.what) {
			case MSG_SUCCESS:
				// Only sendSuccess posts MSG_SUCCESS, and it always attaches this SparseArray.
				SparseArray<Object> param = (SparseArray<Object>) msg.obj;
				PDFDocument document = (PDFDocument) param.get(ARG_DOCUMENT);
				String password = (String) param.get(ARG_PASSWORD);
				listenerRef.get().onOpenSuccess(document, password);
				return;
			case MSG_REQUEST_PASSWORD:
				listenerRef.get().onRequestPassword();
				return;
			case MSG_PASSWORD_ERROR:
				listenerRef.get().onPasswordError();
				return;
			case MSG_FILE_DAMAGE:
				listenerRef.get().onFileDamage();
				return;
			case MSG_FORMAT_ERROR:
				listenerRef.get().onFormatError();
				return;
			case MSG_CERTIFICATE_ERROR:
				// A certificate error therefore reaches the listener twice: once as a certificate
				// error and once as a security error.
				listenerRef.get().onCertificateError();
				// falls through
			case MSG_SECURITY_ERROR:
				listenerRef.get().onSecurityError();
				return;
			case MSG_UNKNOWN_ERROR:
				listenerRef.get().onUnknownError();
				return;
			case MSG_SHOW_PROGRESS:
				listenerRef.get().onShowProgress();
				return;
			case MSG_DISMISS:
				listenerRef.get().onDismiss();
			// This is the last case, so the missing return has no effect.
			default:
		}
	}

	/** Success message. */
	private static final int MSG_SUCCESS = 1;
	/** Open task requests a password to open the document. */
	private static final int MSG_REQUEST_PASSWORD = 2;
	/** The entered password is incorrect. */
	private static final int MSG_PASSWORD_ERROR = 3;
	/** Open task discovered that the document is damaged. */
	private static final int MSG_FILE_DAMAGE = 4;
	/** Open task encountered a general problem parsing the document. */
	private static final int MSG_FORMAT_ERROR = 5;
	/** The document requires a certificate. */
	private static final int MSG_CERTIFICATE_ERROR = 6;
	/**
	 * Sent when opening or checking the password throws AppFailureException.
	 */
	private static final int MSG_SECURITY_ERROR = 7;
	/** Open encountered an unknown problem. */
	private static final int MSG_UNKNOWN_ERROR = 8;
	/**
	 * Sent before parsing begins. Every open attempt is later followed by MSG_DISMISS.
	 */
	private static final int MSG_SHOW_PROGRESS = 9;
	private static final int MSG_DISMISS = 10;
	/** Argument that contains the opened document. */
	private static final int ARG_DOCUMENT = 11;
	/**
	 * These keys index the SparseArray only. They must differ from each other, but not from the
	 * MSG values.
	 */
	private static final int ARG_PASSWORD = 12;
}
