/*
 * Keeps the email and password edit texts and the view model's observable fields in step. Typing
 * runs FieldWatcher, which writes into the model. A change in a model field sets a bit in
 * mDirtyFlags through onFieldChange, and executeBindings then copies both fields back into the
 * views. The dirty bits are only read and written under the binding's own lock.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds login_email_login_fragment_layout to EmailLoginViewModel: the email and password fields both ways
 * (with the view model's watchers), the sign-in button to onLoginClick and the sign-up text to onRegisterClick.
 */
public class LoginEmailFragmentBinding extends loginbinding.EmailLoginBinding {

    private final EditText emailEdit;
    private final EditText passwordEdit;
    private final TextView loginButton;
    private final TextView registerText;
    /**
     * The bits are 0x1 for a view model set, 0x2 for a full invalidate, 0x4 for email changed and
     * 0x8 for password changed. The start value of -1 keeps everything pending until the first
     * pass.
     */
    private long mDirtyFlags = -1L;

    public LoginEmailFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 5 views, the root plus the four tagged ones, into the array indexed
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private LoginEmailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observed fields: slot 0 watches email and slot 1 watches password.
        super(bindingComponent, root, 2);
        ((View) bindings[0]).setTag(null);
        emailEdit = (EditText) bindings[1];
        emailEdit.setTag(null);
        passwordEdit = (EditText) bindings[2];
        passwordEdit.setTag(null);
        loginButton = (TextView) bindings[3];
        loginButton.setTag(null);
        registerText = (TextView) bindings[4];
        registerText.setTag(null);
        // The listeners are attached once here and read mViewModel when an event arrives, so they
        // follow later setViewModel calls without being registered again.
        emailEdit.addTextChangedListener(new FieldWatcher(true));
        passwordEdit.addTextChangedListener(new FieldWatcher(false));
        loginButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onLoginClick(v);
        });
        registerText.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onRegisterClick(v);
        });
        setRootTag(root);
        invalidateAll();
    }

    /** Writes what is typed into the view model's field and hands the change to its watcher. */
    private final class FieldWatcher implements TextWatcher {
        private final boolean email;

        FieldWatcher(boolean email) {
            this.email = email;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without a view model, the typed text is stored nowhere.
            if (mViewModel == null) return;
            (email ? mViewModel.email : mViewModel.password).set(s.toString());
            (email ? mViewModel.emailWatcher : mViewModel.passwordWatcher).afterTextChanged(s);
        }
    }

    @Override
    public void setViewModel(@Nullable login.viewmodel.EmailLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // The shift moves past the view-model and invalidate bits: slot 0 sets 0x4 and slot 1
            // sets 0x8.
            mDirtyFlags |= 0x4L << localFieldId;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because a full rebind covers any bits that were
            // pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Every pass rebinds both fields, whichever bits were dirty.
        ObservableField<String> email = mViewModel != null ? mViewModel.email : null;
        ObservableField<String> password = mViewModel != null ? mViewModel.password : null;
        // Registering the slots again makes a new view model's fields the ones observed, in place
        // of those of the model it replaced.
        updateRegistration(0, email);
        updateRegistration(1, password);
        // After typing, the field holds the text the view already shows, and
        // TextViewBindingAdapter.setText leaves a view alone when its content is unchanged.
        TextViewBindingAdapter.setText(emailEdit, email != null ? email.get() : null);
        TextViewBindingAdapter.setText(passwordEdit, password != null ? password.get() : null);
    }
}
