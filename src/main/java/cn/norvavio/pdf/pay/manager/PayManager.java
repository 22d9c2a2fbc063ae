package cn.norvavio.pdf.pay.manager;

/**
 * Pay state shared by the editor's subscription screen and its view model: a member dialog asked
 * for once after the user cancelled a purchase.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    private volatile boolean memberDialogPending;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public boolean isMemberDialogPending() {
        return memberDialogPending;
    }

    public void setMemberDialogPending(boolean pending) {
        memberDialogPending = pending;
    }
}
