package document;

/**
 * Protection settings of a document (editing restrictions); a PDF document has none.
 */
public interface DocProtection {
}
