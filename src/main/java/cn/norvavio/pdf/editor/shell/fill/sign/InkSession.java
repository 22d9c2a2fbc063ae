/*
 * Declares an empty class with no fields or methods; each InkIO holds one instance.
 */
package cn.norvavio.pdf.editor.shell.fill.sign;

public class InkSession {

}
