package app.convert2;

/**
 * One stage of a server conversion. The machine calls onExit and onEnter when the stage becomes
 * current, and onExecute when it is done.
 */
public interface ConvertState {

    void onEnter();

    void onExecute();

    void onExit();

    void cancel();

    /** The stage number: 1 pre-upload to 6 download, 7 cancel. */
    int getState();
}
