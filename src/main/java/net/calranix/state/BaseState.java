/*
 * Shared base for the conversion pipeline's states. Each state holds the state machine it runs in.
 * It keeps two volatile flags that network callbacks read to decide whether to act, and the
 * request in flight so cancel can abort it. Subclasses call the super lifecycle methods first and
 * report failures through reportError, which forwards to the machine unless the state was
 * canceled.
 */
package net.calranix.state;

import java.net.SocketTimeoutException;

import check.Preconditions;
import app.context.BuildConfig;
import app.convert2.ConvertState;
import app.convert2.ConvertStateMachine;
import converter.Level;
import request.Call;
import app.convert3.ConvertTaskInfo;
import app.log.FileUtils;
import app.log.Logger;

public abstract class BaseState implements ConvertState  {

    /**
     * Gates all debug logging and makes the describe helpers return empty strings in release
     * builds.
     */
    protected static final boolean debug = BuildConfig.DEBUG;

    protected ConvertStateMachine<ConvertTaskInfo> context;
    /**
     * Set by onExecute and cleared by onExit; subclass callbacks check it to drop results that
     * arrive after the state has executed. Being volatile, a write is visible to whichever thread
     * delivers the callback.
     */
    protected volatile boolean exited = false;
    protected volatile boolean canceled = false;
    /**
     * Subclasses overwrite this with each new call, so cancel aborts only the most recent request.
     */
    protected Call task = null;

    public BaseState(ConvertStateMachine context) {
        this.context = context;
    }

    @Override
    public void onEnter() {
        if (debug) Logger.debug("BaseState", getClass().getSimpleName() + " doProcess " + describeIdentity());
    }

    @Override
    public void onExecute() {
        if (debug) Logger.debug("BaseState", getClass().getSimpleName() + " exit " + describeIdentity());
        // Marks the state finished so later callbacks are ignored; subclasses call this before
        // pushing their final progress.
        exited = true;
    }

    @Override
    public void onExit() {
        if (debug) Logger.debug("BaseState", getClass().getSimpleName() + " enter " + describeIdentity() + describeSize());
        exited = false;
    }

    @Override
    public void cancel() {
        if (debug) Logger.debug("BaseState", getClass().getSimpleName() + " cancel " + describeIdentity());
        // The flag is set before the request is aborted, so an error report made after this point
        // is swallowed by reportError.
        canceled = true;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    protected boolean isTimeout(Exception e) {
        return e instanceof SocketTimeoutException;
    }

    protected void reportError(@Level int errorCode) {
        // Once canceled, errors are not forwarded, so a cancel never surfaces as a conversion
        // error.
        if (canceled) {
            return;
        }
        context.onError(errorCode);
    }

    protected String describeSize() {
        if (!debug){
            return "";
        }
        // Only reached in debug builds; a null context fails here rather than on the chained
        // calls.
        Preconditions.checkNotNull(context);
        return " , srcFileSize = " + FileUtils.formatSize(context.getParams().getSrcFile().length());
    }

    protected String describeIdentity(){
        if (!debug){
            return "";
        }
        Preconditions.checkNotNull(context);
        return " , IdHashCode = " + System.identityHashCode(context);
    }
}
