package crash.history;

import bx.c_2;

public class CrashRecord {
    @c_2("isBackupSuccess")
    private boolean backupSuccess;

    @c_2("sourceFile")
    private String sourceFile;

    @c_2("openingFile")
    private String openingFile;

    @c_2("backupFile")
    private String backupFile;

    @c_2("isImmutable")
    private boolean immutable;

    @c_2("mode")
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
     * Equality uses only sourceFile, matching hashCode, so two records for one source compare
     * equal whatever their backup or opening files. sourceFile must be set first, or equals and
     * hashCode throw NullPointerException.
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
