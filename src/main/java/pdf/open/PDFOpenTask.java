package pdf.open;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import crash.AppErrorException;
import crash.AppFailureException;
import crash.AppStateException;

/**
 * Opens a document when run and provides a way to check a password entered for that document.
 */
public class PDFOpenTask implements Runnable {
	/** The underlying document object. */
	private PDFDocument document;
	/** The path to the document. */
	private String filePath;
	/** The password to use when attempting to open the document. */
	private String password;
	/** Object to notify upon opening of the document. */
	private OpenHandler callback;

	static {
		// Runs once, when the class is first loaded and before any task opens a file. A failure is
		// only printed, so the class still loads and tasks can still be created.
		try {
			new PDFModuleMgr().initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializes this task with the path to the document and the password to use when attempting to open it.
	 * The task must then be run on a background thread.
	 *
	 * @param filePath Path to the document.
	 * @param password Password to use when attempting to open the document.
	 * @param callback Object to notify upon opening of the document.
	 */
	public PDFOpenTask(String filePath, String password, OpenHandler callback) {
		this.filePath = filePath;
		this.password = password;
		this.callback = callback;
	}

	/**
	 * Notifies the handler that the document was opened.
	 */
	private void sendOpened() {
		this.callback.sendSuccess(this.document, this.password);
	}

	/**
	 * Attempts to parse and open the document.
	 *
	 * On success, including if the document is encrypted and the given password is
	 * correct, the caller is notified through the handler.
	 *
	 * On failure, specific error information is passed back to the caller.
	 */
	private void openDocument() {
		// Every progress message is matched by the dismiss in the finally block. That dismiss is
		// sent after success, after each error branch and after the early return on a null
		// document.
		this.callback.sendShowProgress();
		try {
			this.document = PDFDocument.openPDF(filePath);
			// A null result from openPDF is reported as an unknown error, not as a format error.
			if (this.document == null) {
				callback.sendUnknownError();
				return;
			}
			if (!document.isEncryptFile()) {
				sendOpened();
			} else if (this.password != null) {
				checkPassword(this.password);
			} else {
				// The task keeps the opened document so that a later submitPassword can check
				// against it.
				callback.sendRequestPassword();
			}
		} catch (AppErrorException apErrorException) {
			// Each exception type maps to one handler message. The catch of Exception must stay
			// last, or it would swallow the specific types.
			callback.sendFormatError();
		} catch (AppStateException apStateException) {
			callback.sendFileDamage();
		} catch (AppFailureException apFailureException) {
			callback.sendSecurityError();
		} catch (Exception exception) {
			callback.sendUnknownError();
		} finally {
			callback.sendDismiss();
		}
	}

	/**
	 * Checks a password against the opened document.
	 *
	 * The caller is informed of the result through the handler.
	 *
	 * @param password Password to validate.
	 */
	private void checkPassword(String password) {
		try {
			// The password is stored before the check, so sendOpened reports the password that
			// actually opened the document.
			this.password = password;
			// A null document counts as a wrong password, for example when a password is submitted
			// before run has opened the file.
			boolean passwordStatus = (document != null && document.checkPassword(password));
			if (!passwordStatus) {
				callback.sendPasswordError();
				return;
			}
			sendOpened();
		} catch (AppStateException apStateException) {
			callback.sendFileDamage();
		} catch (AppFailureException apFailureException) {
			callback.sendSecurityError();
		} catch (Exception exception) {
			callback.sendUnknownError();
		}
	}

	/**
	 * Submit a password entry request.
	 * @param password Password to validate.
	 */
	public void submitPassword(String password) {
		// Runs on the caller's thread, not the task's thread. No progress or dismiss messages are
		// sent for this check.
		checkPassword(password);
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		openDocument();
	}
}
