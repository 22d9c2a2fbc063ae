/*
 * Marker type for ink property objects that take part in Java serialization through
 * Externalizable.
 */
package cn.norvavio.pdf.editor.ink;

import java.io.Externalizable;

public interface PropBaseSerializable extends Externalizable {
}
