/*
 * Queues SharedPreferences edits in a Bundle and sends them to a content provider through
 * ContentResolver.call, passing the uri and preferences name. Each put call writes into
 * pendingValues under the editor's lock. commit and apply detach that bundle and the clear flag,
 * then choose the method name from the flag. The reply is checked with PrefsBundleHelper: a null
 * reply gets one retry, and a provider-side exception encoded in the reply is rethrown here.
 */
package cn.norvavio.pdf.share.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.Set;

class BundleEditor implements SharedPreferences.Editor {
    /**
     * Set by clear() and reset by the next commit or apply, where it selects the method name
     * ending in WithClear.
     */
    private boolean clearRequested;
    private Context context;
    private String name;
    /**
     * Edits not yet sent. It is replaced by a fresh Bundle on each commit or apply, so each call
     * sends only the edits made since the previous one.
     */
    private Bundle pendingValues;
    private Uri uri;

    BundleEditor(Context context, Uri uri, String name) {
        this.context = context;
        this.uri = uri;
        this.name = name;
        this.pendingValues = new Bundle();
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        synchronized (this) {
            this.pendingValues.putString(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        synchronized (this) {
            // Bundle has no set type, so the set travels as an ArrayList. A null set stays null,
            // and PrefsBundleHelper.applyBundle turns a null value into a removal of the key.
            this.pendingValues.putStringArrayList(key, PrefsBundleHelper.setToList(values));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        synchronized (this) {
            this.pendingValues.putInt(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        synchronized (this) {
            this.pendingValues.putLong(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (this) {
            this.pendingValues.putFloat(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (this) {
            this.pendingValues.putBoolean(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        synchronized (this) {
            // A null String value marks the key for removal, because applyBundle calls
            // editor.remove for any key whose value is null.
            this.pendingValues.putString(key, null);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        this.clearRequested = true;
        return this;
    }

    @Override
    public boolean commit() {
        boolean committed;
        synchronized (this) {
            Bundle values = this.pendingValues;
            boolean clear = this.clearRequested;
            // Swapped out before the provider call, so later edits start a new batch. If both call
            // attempts fail, the detached edits are not queued again.
            this.pendingValues = new Bundle();
            this.clearRequested = false;
            String methodName = clear ? "commitWithClear" : "commit";
            Bundle result;
            try {
                result = this.context.getContentResolver().call(this.uri, methodName, this.name, values);
                PrefsBundleHelper.requireBundle(result);
            } catch (Throwable th) {
                // Calls the provider once more; if that also fails, a NullPointerException carrying both errors is thrown.
                try {
                    result = this.context.getContentResolver().call(this.uri, methodName, this.name, values);
                    PrefsBundleHelper.requireBundle(result);
                } catch (Throwable retryError) {
                    boolean debug = PersistenceHelper.DEBUG;
                    retryError.addSuppressed(th);
                    NullPointerException failure = new NullPointerException("Provider call failed: " + methodName);
                    failure.initCause(retryError);
                    throw failure;
                }
            }
            // Rethrows an exception that the provider encoded in the reply (see exceptionToBundle)
            // before the result is read.
            PrefsBundleHelper.throwIfException(result);
            // A reply without "data_result" reads as false.
            committed = result.getBoolean("data_result");
        }
        return committed;
    }

    @Override
    public void apply() {
        synchronized (this) {
            Bundle values = this.pendingValues;
            boolean clear = this.clearRequested;
            this.pendingValues = new Bundle();
            this.clearRequested = false;
            String methodName = clear ? "applyWithClear" : "apply";
            Bundle bundle;
            try {
                bundle = this.context.getContentResolver().call(this.uri, methodName, this.name, values);
                PrefsBundleHelper.requireBundle(bundle);
            } catch (Throwable th) {
                // Calls the provider once more; if that also fails, a NullPointerException carrying both errors is thrown.
                try {
                    bundle = this.context.getContentResolver().call(this.uri, methodName, this.name, values);
                    PrefsBundleHelper.requireBundle(bundle);
                } catch (Throwable retryError) {
                    boolean debug = PersistenceHelper.DEBUG;
                    retryError.addSuppressed(th);
                    NullPointerException failure = new NullPointerException("Provider call failed: " + methodName);
                    failure.initCause(retryError);
                    throw failure;
                }
            }
            // Only provider-side exceptions surface here; the reply's result value is not read.
            PrefsBundleHelper.throwIfException(bundle);
        }
    }
}
