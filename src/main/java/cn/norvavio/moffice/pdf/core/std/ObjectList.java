/*
 * Holds an empty list of arbitrary objects, created with each instance.
 */
package cn.norvavio.moffice.pdf.core.std;

import java.util.ArrayList;

public class ObjectList {
    private ArrayList<Object> items;

    public ObjectList() {
        this.items = new ArrayList<>();
    }
}
