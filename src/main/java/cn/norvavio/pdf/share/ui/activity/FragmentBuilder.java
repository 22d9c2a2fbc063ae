/*
 * Collects the settings for one fragment transaction and applies them in commit through the
 * activity's support fragment manager. The constructor fixes the activity, container and fragment.
 * Each setter returns the same builder, so a chain such as enableBackStack().commit() configures
 * and then runs one transaction.
 */
package cn.norvavio.pdf.share.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentBuilder {

    private BaseFragmentActivity activity;
    private Fragment fragment;
    private int containerId;
    private boolean useAdd;
    private boolean backStackEnabled;
    private boolean animationsEnabled;
    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;

    FragmentBuilder(BaseFragmentActivity activity, int containerId, Fragment fragment) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragment = fragment;
    }

    public FragmentBuilder enableBackStack() {
        backStackEnabled = true;
        return this;
    }

    public void commit() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animationsEnabled) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }
        if (useAdd) {
            // Tagged by class name, as BaseFragmentActivity.findFragment looks fragments up.
            transaction.add(containerId, fragment, fragment.getClass().getName());
        } else {
            // Replace removes the fragments currently in containerId before adding this one.
            transaction.replace(containerId, fragment, fragment.getClass().getName());
        }
        if (backStackEnabled) {
            // The back-stack entry takes the class name as its name, the same string used as the
            // tag.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // The commit is asynchronous, so the fragment is attached on a later main-loop pass.
        // Committing after the activity has saved its state throws IllegalStateException.
        transaction.commit();
    }

    public FragmentBuilder useReplace() {
        useAdd = false;
        return this;
    }
}
