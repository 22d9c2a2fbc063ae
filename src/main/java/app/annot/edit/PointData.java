/*
 * Plain holder of an annotation type code and a left/top position.
 */
package app.annot.edit;

public class PointData {

    public int annotType;
    public float left;
    public float top;
}
