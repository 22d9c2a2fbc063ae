/*
 * Drives the pay splash screen. onBuyClick chooses between reporting no network, closing, starting
 * a purchase through the callback, or starting a login, and the LoginListener methods turn login
 * outcomes into loading updates, error messages, tracking and closing. callback is set by the
 * host, and every close or purchase goes through it, skipped when it is null. loginHelper exists
 * only after startLogin, so the resume, cancel and result forwarders do nothing before the first
 * login attempt.
 */
package com.ixveno.pdf.editor.bootpage.splash.pay;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.norvavio.pdf.login.auth.LoginListener;
import cn.norvavio.pdf.login.auth.helper.LoginHelper;
import cn.norvavio.pdf.login.auth.helper.LoginHost;
import cn.norvavio.pdf.pay.dialog.common.PayDialog;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.pay.view.editor.paySplash.BaseEditorPaySplashVM;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.editor.R;

public class EditorPaySplashViewModel extends BaseEditorPaySplashVM implements LoginListener {

  private EditorPaySplashCallback callback;

  private LoginHelper loginHelper;

  public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

  public EditorPaySplashViewModel(Application application) {
    super(application);
    new ObservableField<>();
  }

  /**
   * The view's context must be a FragmentActivity, or the cast throws. Each call replaces
   * loginHelper with a new one bound to this listener. loading is raised only when the helper
   * reports ready; otherwise a no-network toast is shown and no login starts.
   */
  private void startLogin(View v) {
    LoginHost host = new LoginHost((FragmentActivity) v.getContext());
    loginHelper = new LoginHelper(host, this);
    if (loginHelper.isReady()) {
      loading.postValue(true);
      loginHelper.startLogin();
    } else {
      ToastUtil.showLong(v.getContext(),
          v.getContext().getString(R.string.share_back_share_hint_no_net_work));
    }
  }

  /**
   * Shows the payment-failed toast and closes the splash. It is also reached from onLoginFailed
   * and onLoginCancelled after they clear loading.
   */
  @Override
  public void onPayStart() {
    ToastUtil.show(
        getAppContext(), getAppContext().getString(R.string.pdf_payment_failed));
    if (callback != null) {
      callback.closeSplash();
    }
  }

  void applyCachedButtonText() {
    if (loginHelper != null) {
      loginHelper.resume();
    }
  }

  void finishPurchase() {
    if (loginHelper != null) {
      loginHelper.cancel();
    }
  }

  void handleLoginIntent(Intent intent) {
    if (null != loginHelper) {
      loginHelper.handleResult(intent);
    }
  }

  public void onCloseClick(View v) {
    EventTracker2.getInstance().trackEvent(227, "close");
    if (callback != null) {
      callback.closeSplash();
    }
  }

  @Override
  public void onPayDialogAction(View v, PayDialog dlg) {
    if (callback != null) {
      callback.closeSplash();
    }
  }

  public void setCallback(EditorPaySplashCallback callback) {
    this.callback = callback;
  }

  /**
   * Checks run in order and the first one that fails wins. With no callback nothing happens, and
   * with no network connectionError is posted. When purchasing is not possible, the splash closes
   * through onCloseClick, which also tracks the close event. Only after these checks does login
   * state choose between startPurchase and startLogin.
   */
  public void onBuyClick(View v) {
    if (callback == null) {
      return;
    }

    if (!NetworkUtil.isNetworkAvailable(v.getContext(), true)) {
      connectionError.postValue(true);
      return;
    }

    if (!EditorPayUtil.canPurchase()) {
      this.onCloseClick(v);
      return;
    }

    // 判断登录状态
    if (LoginHelper.isLoggedIn()) {
      callback.startPurchase();
    } else {
      // 执行跳转到登录界面
      startLogin(v);
    }
  }

  /**
   * When a purchase is already recorded, loading is cleared and the splash closes. Otherwise
   * errCode is published through errorMessage for its observers.
   */
  @Override
  public void onLoginResult(String errCode) {
    if (EditorPayUtil.isPurchased()) {
      loading.postValue(false);
      if (callback != null) {
        callback.closeSplash();
      }
    } else {
      errorMessage.postValue(errCode);
    }
  }

  @Override
  public void onLoginFailed() {
    loading.postValue(false);
    onPayStart();
  }

  @Override
  public void onLoginError(String errCode) {
    loading.postValue(false);
    EventTracker2.getInstance().trackEvent("login_error", errCode);
  }

  @Override
  public void onLoginCancelled() {
    loading.postValue(false);
    onPayStart();
  }
}
