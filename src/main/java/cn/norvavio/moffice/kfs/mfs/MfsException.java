/*
 * Checked exception carrying a numeric error code, EEXIST or ENOENT, that MfsFile inspects to
 * decide how directory creation proceeds.
 */
package cn.norvavio.moffice.kfs.mfs;

public class MfsException extends Exception {

    /** File already exists */
    public final static int EEXIST = 0;
    /** No such file or directory */
    public final static int ENOENT = 1;

    /** Error type */
    public final int mErrno;

    public MfsException(int errno) {
        mErrno = errno;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A code other than the two constants matches no case, so toString returns an empty
        // string.
        switch (mErrno) {
            case EEXIST:
                sb.append("The file already exist!");
                break;
            case ENOENT:
                sb.append("No such directory or file!");
                break;
        }
        return sb.toString();
    }
}
