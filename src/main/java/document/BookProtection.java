package document;

/**
 * Protection settings of a whole book (workbook-level protection); a PDF document has none.
 */
public interface BookProtection {
}
