/*
 * Holds one crash-recovery entry: source file, opening file, backup file, a backup flag, an
 * immutability flag and an integer mode. Gson's SerializedName fixes the JSON keys, so renaming
 * the fields keeps stored data readable.
 */
package crash.history;

import com.google.gson.annotations.SerializedName;

public class CrashRecord {
    @SerializedName("isBackupSuccess")
    private boolean backupSuccess;

    @SerializedName("sourceFile")
    private String sourceFile;

    @SerializedName("openingFile")
    private String openingFile;

    @SerializedName("backupFile")
    private String backupFile;

    @SerializedName("isImmutable")
    private boolean immutable;

    @SerializedName("mode")
    private int mode;

    public String getBackupFile() {
        return backupFile;
    }

    public int getMode() {
        return mode;
    }

    public String getOpeningFile() {
        return openingFile;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public boolean isImmutable() {
        return immutable;
    }

    /**
     * Identity rests on the source file alone, so records that differ only in other fields are
     * equal. sourceFile must be non-null, or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrashRecord that = (CrashRecord) o;

        return sourceFile.equals(that.sourceFile);
    }

    public void setBackupFile(String backupFile) {
        this.backupFile = backupFile;
    }

    public void setBackupSuccess(boolean backupSuccess) {
        this.backupSuccess = backupSuccess;
    }

    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }

    /**
     * Hashes only sourceFile to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return sourceFile.hashCode();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOpeningFile(String openingFile) {
        this.openingFile = openingFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }
}
