/*
 * Callbacks for the two choices offered by PrivacySelectDialog.
 */
package ui.dialog;

public interface PrivacyDialogListener {

    void onAgree();

    void onDisagree();
}
