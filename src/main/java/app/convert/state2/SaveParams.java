package app.convert.state2;

public class SaveParams {
    @bx.c_2("SaveParam_mutable")
    public boolean mutable;
    @bx.c_2("SaveParam_dstPath")
    public String dstPath;
    @bx.c_2("SaveParam_rootDir")
    public String rootDir;
    @bx.c_2("SaveParam_type")
    public int type;
    /**
     * New instances start mutable; other fields keep Java defaults (null, 0).
     */
    public SaveParams() {
        mutable = true;
    }
}
