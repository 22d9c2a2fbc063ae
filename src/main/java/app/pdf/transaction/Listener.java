package app.pdf.transaction;

/**
 * Marks an object that TransactionManager keeps as a party to a document's transactions.
 */
public interface Listener {
}
