/*
 * Describes one image page: an origin path, an optional edited path, and two rotations in degrees
 * whose sum is the effective rotation. Setters return this for chaining, and copy rebuilds a
 * record through them. equals compares the effective rotation and the path getPath resolves on
 * disk at call time, so the same two records can compare differently as files appear or disappear.
 */
package cn.norvavio.pdf.picture.data;

import android.text.TextUtils;

import app.log.FileUtils;

public class EditRecord {

    private int hashCache = 0;
    private String editPath = null;
    /**
     * Boxed Integer; addRotation unboxes, adds and reboxes it without wrapping into 0–359.
     */
    private Integer rotation = 0;
    private Integer originRotation = 0;
    private String originPath = null;

    public EditRecord() {

    }

    /**
     * Rotations accumulate unreduced; for example, 270 plus 180 stores 450, which
     * getEffectiveRotation later reduces to 90.
     */
    public EditRecord addRotation(int degree) {
        rotation += degree;
        return this;
    }

    public EditRecord copy() {
        // The copy does not take hashCache and computes its own hash.
        return new EditRecord().setOriginPath(originPath).setEditPath(editPath).setRotation(rotation).setOriginRotation(originRotation);
    }

    public String getEditPath() {
        return editPath;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Prefers the edited file, falls back to the origin file, and returns "" when neither path is
     * set or exists.
     */
    public String getPath() {
        if (!TextUtils.isEmpty(editPath) && FileUtils.pathExists(editPath)) return editPath;
        if (!TextUtils.isEmpty(originPath) && FileUtils.pathExists(originPath)) return originPath;
        return "";
    }

    /**
     * Example: originRotation 90 with rotation 300 gives 390 % 360 = 30. Java's % keeps the sign,
     * so a total of -90 stays -90.
     */
    public int getEffectiveRotation() {
        return (originRotation + rotation) % 360;
    }

    public String getOriginPath() {
        return originPath;
    }

    public EditRecord setEditPath(String editPath) {
        this.editPath = editPath;
        return this;
    }

    public EditRecord setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public EditRecord setOriginPath(String originPath) {
        this.originPath = originPath;
        return this;
    }

    /**
     * A null argument is stored and makes getEffectiveRotation throw NullPointerException when
     * unboxing.
     */
    public EditRecord setOriginRotation(Integer originRotation) {
        this.originRotation = originRotation;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EditRecord) {
            EditRecord r = (EditRecord) o;
            return r.getEffectiveRotation() == getEffectiveRotation() && TextUtils.equals(r.getPath(), getPath());
        }

        return false;
    }

    /**
     * Only the effective rotation is hashed, since the resolved path depends on the file system.
     * The hash is cached then and not recomputed after later setter calls; a computed value of 0
     * is recomputed on each call.
     */
    @Override
    public int hashCode() {
        if (hashCache == 0) {
            hashCache = 17;
            hashCache = 31 * hashCache + getEffectiveRotation();
        }
        return hashCache;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("oringalPath = ").append(originPath)
                .append(";   editPath = ").append(editPath)
                .append(";   editRotation = ").append(rotation)
                .toString();
    }
}
