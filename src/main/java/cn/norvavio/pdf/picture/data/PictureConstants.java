/*
 * A final class with no members or constructors declared.
 */
package cn.norvavio.pdf.picture.data;

public final class PictureConstants {
}
