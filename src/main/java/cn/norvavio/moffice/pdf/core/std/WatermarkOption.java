/*
 * Declares an empty watermark option type with no fields or methods.
 */
package cn.norvavio.moffice.pdf.core.std;

public class WatermarkOption {
}
