/*
 * Builds and drives a web page screen: the constructor inflates a layout, finds the
 * PtrSuperWebView in it, applies shared settings and installs a chrome client, a BaseWebViewClient
 * subclass and a JS bridge. The client subclass records load timing and the last page event for
 * placement stats, reports page start, end and error to an optional PageEventListener, stubs
 * favicon requests, and sends mailto and non-web links to external activities. Page JavaScript
 * hooks are called on resume, focus change, page finish and back press; through the bridge the
 * page can set a level so the next back press goes to the page instead of history. If inflation
 * fails, viewMissing is set and the web view fields stay null.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.norvavio.kspaybase.R;
import cn.norvavio.kspaybase.webView.JsBridge;
import cn.norvavio.kspaybase.webView.WebViewJsHost;
import ui.statusbar.IntentUtils;
import ui.statusbar.MiuiStatusBarHelper;
import ui.statusbar.NetworkUtils;

public class WebViewController
  extends TitleResourceProvider
{
  private PtrSuperWebView webSuperView;
  private KWebView webView;
  private ProgressBar progressBar;
  private WebViewClient webViewClient;
  /**
   * Name of the last load event, sent with placement stats; it becomes "onPageStarted" only while
   * empty, then finish, error or an external launch move it on until the first page has loaded.
   */
  private String lastEvent;
  private WebViewTouchTracker statsReporter;
  private boolean errorHandled = true;
  /**
   * When false, links that are neither web nor mailto are swallowed instead of opened externally.
   */
  private boolean intentLoadEnabled = true;
  /**
   * Milliseconds from the first recorded start to the first finish that follows it; -1 until
   * measured.
   */
  private long firstLoadTime = -1L;
  private long startTime;
  /**
   * Set once the first page finishes after a recorded start, which freezes lastEvent and
   * firstLoadTime.
   */
  private boolean pageLoaded = false;
  /**
   * Blocks repeat placement reports, but it is set only once the page has loaded, so calls made
   * before that can each report.
   */
  private boolean reported = false;
  /**
   * Level set by the page through the bridge; while it is above zero, the next back press is sent
   * to the page instead of navigating.
   */
  protected int backPressCount;
  protected boolean backHandled = false;
  private PageEventListener listener;
  protected View pushTipsView;  
  private boolean routed = false;
  private boolean viewMissing = false;
  
  /**
   * When set, the next visited-history update clears the WebView history once and then resets this
   * flag.
   */
  private boolean clearHistoryOnLoad;
  
  public void onStart() {}
  
  private ViewTitleBar getTitleBar()
  {
    // Casts the activity to BaseTitleActivity and its title bar to ViewTitleBar; either cast
    // throws for other types.
    return (ViewTitleBar)((BaseTitleActivity)this.activity).getTitleBar();
  }
  
  private void registerJsInterface()
  {
    JsBridge bridge = new JsBridge();
    
    bridge.setCallback(new BackPressChromeClient(getActivity(), this.webView));
    
    // Exposes the bridge to page script as window.splash; its callback lets the page set
    // backPressCount through setPageLevel.
    this.webView.addJavascriptInterface(bridge, "splash");
  }
  
  class BackPressChromeClient
    extends WebViewJsHost
  {
    public BackPressChromeClient(Context context, WebView webview)
    {
      super(context, webview);
    }
    
    @Override
    public void setPageLevel(int level)
    {
      // The page says how many back presses it wants to handle itself; handleBackPress checks this
      // before history.
      WebViewController.this.backPressCount = level;
    }
  }
  
  private void initWebView()
  {
    // createView caches the inflated root; null means inflation failed, so the web view and
    // clients are never set up.
    View view = createView();
    if (view == null)
    {
      this.viewMissing = true;
      return;
    }
    // The layout must contain this id; otherwise findViewById gives null and the next line throws.
    this.webSuperView = ((PtrSuperWebView)view.findViewById(R.id.push_tips_ptr_super_webview));
    this.webView = this.webSuperView.getWebView();
    this.progressBar = this.webSuperView.getProgressBar();
    WebViewSettings.apply(this.webView);
    this.statsReporter = new WebViewTouchTracker(this.webView);
    this.webView.setScrollBarStyle(33554432);
    
    boolean isResultActivity = this.activity instanceof OnResultActivity;
    HostChromeClient chromeclient = new HostChromeClient(){
        public PtrSuperWebView getHostView()
        {
          return WebViewController.this.webSuperView;
        }
        
        public void onReceivedTitle(WebView view, String title)
        {
          super.onReceivedTitle(view, title);
          
          Intent intent = WebViewController.this.activity.getIntent();
          // Page titles replace the title bar text unless the extras set KEY_USEWEBTITLE to false;
          // an intent with no extras at all never gets the page title.
          if ((intent != null) && (intent.getExtras() != null) && (intent.getExtras().getBoolean("KEY_USEWEBTITLE", true)) && (WebViewController.this.getTitleBar() != null)) {
        	  WebViewController.this.getTitleBar().setTitleText(title);
          }
        }
      };
    this.webView.setWebChromeClient(chromeclient);
    if ((getTitleBar() != null) && (getTitleBar().getShareImageView() != null)) {
    	getTitleBar().getShareImageView().setVisibility(View.GONE);
    }
      
  	this.webViewClient = new BaseWebViewClient(this.webView)
    {
  		// Defaults to true when there are no extras, the same as the extra's own default.
  		private boolean useDefaultErrorTitle(){
  			Intent intent = WebViewController.this.activity.getIntent();
          	if(intent != null && intent.getExtras() != null){
          		return intent.getBooleanExtra("KEY_USE_DEFAULT_ERROR_TITLE", true);
          	}else{
          		return true;
          	}
  		}
  	  
          public PtrSuperWebView getSuperWebView()
          {
            return WebViewController.this.webSuperView;
          }
          
          public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
          {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (WebViewController.this.clearHistoryOnLoad)
            {
              view.clearHistory();
              WebViewController.this.clearHistoryOnLoad = false;
            }
          }
          
          public void onShowErrorPage(WebviewErrorPage errorPage)
          {
            WebViewController.this.errorHandled = true;
            if (WebViewController.this.listener != null) {
              // The listener is told as soon as the error page appears.
              WebViewController.this.listener.onErrorPageRetry();
            }
            if(useDefaultErrorTitle()){
                // Tip and title read "no network" when offline and the generic error text
                // otherwise; both are left alone when KEY_USE_DEFAULT_ERROR_TITLE is false.
                if (!NetworkUtils.isOnline(WebViewController.this.getActivity()))
                {
                    errorPage.getmTipsText().setText(R.string.documentmanager_cloudfile_no_network);
                    WebViewController.this.getTitleBar().setTitleText(R.string.documentmanager_cloudfile_no_network);
                }
                else
                {
                	errorPage.getmTipsText().setText(WebViewController.this.getActivity().getResources().getString(R.string.public_error));
                	WebViewController.this.getTitleBar().setTitleText(R.string.public_error);
                }
            }
            // The email link is shown whatever the title setting.
            errorPage.setSendEmailVisibility(View.VISIBLE);
          }
          
          public void onPageFinished(WebView view, String url)
          {
            super.onPageFinished(view, url);
            // Only the first finish that directly follows the recorded start is timed: a start at
            // 1000 ms and a finish at 1450 ms give firstLoadTime 450, while an error or external
            // launch in between changes lastEvent and stops the measurement.
            if ((!WebViewController.this.pageLoaded) && ("onPageStarted".equals(WebViewController.this.lastEvent)))
            {
              WebViewController.this.pageLoaded = true;
              WebViewController.this.lastEvent = "onPageFinished";
              WebViewController.this.firstLoadTime = (System.currentTimeMillis() - WebViewController.this.startTime);
            }
            // Runs on every finish, including reloads and failed loads.
            WebViewController.this.notifyJsPageReady();
            if (WebViewController.this.listener != null) {
              WebViewController.this.listener.onPageEnd();
            }
          }
          
          public void onPageStarted(WebView view, String url, Bitmap favicon)
          {
            super.onPageStarted(view, url, favicon);
            // Only the first start is recorded; later starts keep the original startTime.
            if (TextUtils.isEmpty(WebViewController.this.lastEvent))
            {
              WebViewController.this.lastEvent = "onPageStarted";
              WebViewController.this.startTime = System.currentTimeMillis();
            }
            if (WebViewController.this.listener != null) {
              WebViewController.this.listener.onPageStart();
            }
          }
          
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
          {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Once the first page has loaded, errors no longer change lastEvent.
            if (!WebViewController.this.pageLoaded) {
              WebViewController.this.lastEvent = "onReceivedError";
            }
            if (WebViewController.this.listener != null) {
              WebViewController.this.listener.onPageError(errorCode);
            }
          }
          
          public WebResourceResponse shouldInterceptRequest(WebView view, String url)
          {
            // Favicon fetches get an empty image/png response with null data instead of going to
            // the network.
            if ((url != null) && (url.toLowerCase().endsWith("/favicon.ico")))
            {
              try
              {
                WebResourceResponse response = new WebResourceResponse("image/png", null, null);
                
                return response;
              }
              catch (Exception e) {}
            }
            return super.shouldInterceptRequest(view, url);
          }
          
          public boolean shouldOverrideUrlLoading(WebView view, String url)
          {
            // mailto links open a SENDTO composer; a failure is ignored, and the web view never
            // loads them.
            if (url.startsWith("mailto:"))
            {
              try
              {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.getContext().startActivity(intent);
              }
              catch (Exception ex) {}
              return true;
            }
            // http and https go to the base class, which returns false so the web view loads them;
            // normalizeUrl hands the URL back unchanged.
            if ((url.toLowerCase().startsWith("http:")) || (url.toLowerCase().startsWith("https:"))) {
              return super.shouldOverrideUrlLoading(view, WebViewController.normalizeUrl(url));
            }
            // Every other scheme, file: included, reaches this point even though the base class
            // would leave file: to the web view; with intent loading off it is simply swallowed.
            if (!WebViewController.this.intentLoadEnabled) {
              return true;
            }
            try
            {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              intent.addCategory(Intent.CATEGORY_BROWSABLE);
              intent.setComponent(null);
              intent.setSelector(null);
              IntentUtils.prepare(intent, url);
              WebViewController.this.activity.startActivity(intent);
              // If the first page has not finished loading, the external launch is recorded as the
              // last event.
              if (!WebViewController.this.pageLoaded) {
                WebViewController.this.lastEvent = "shouldOverrideUrlLoading Intent.ACTION_VIEW";
              }
            }
            catch (Exception localException) {}
            return true;
          }
          
          public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
          {
              // Only subresource favicon requests are stubbed; a main-frame navigation to a
              // favicon path loads normally.
              if (!request.isForMainFrame() && request.getUrl() != null && request.getUrl().getPath() != null && request.getUrl().getPath().endsWith("/favicon.ico")) {
                  WebResourceResponse response = null;
                  try {
                      response = new WebResourceResponse("image/png", null, null);
                      return response;
                  } catch (Exception ignore) {
                  }
              }
              return super.shouldInterceptRequest(view, request);

          }
        };
    this.webView.setWebViewClient(this.webViewClient);
    
    // 注册自己的js sdk
    registerJsInterface();
  }
  
  private void notifyJsPageReady()
  {
    // Posted to the UI thread because loadUrl must run there; the script calls jsWpsApp only if
    // the page defines it.
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        WebViewController.this.webView.loadUrl("javascript:window.jsWpsApp&&jsWpsApp()");
      }
    });
  }
  
  /**
   * Identity function; both link handling and loadPage pass URLs through it.
   */
  private static String normalizeUrl(String url)
  {
    return url;
  }
  
  public WebViewController(Activity activity)
  {
    super(activity);
    // initWebView runs inside the constructor, so an overriding createView in a subclass runs
    // before that subclass's own fields are initialized.
    initWebView();
  }
  
  public void onPageEvent(String name, String value) {}
  
  public PtrSuperWebView getSuperWebView()
  {
    return this.webSuperView;
  }
  
  public boolean isViewMissing()
  {
    return this.viewMissing;
  }
  
  public void loadPage(String url)
  {
    url = normalizeUrl(url);
    
    this.webView.loadUrl(url);
  }
  
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {}
  
  public void onPause()
  {
    if (this.webView != null) {
      this.webView.onPause();
    }
  }


  public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
  
  public void onResume2()
  {
    if (this.webView != null)
    {
      this.webView.onResume();
      // After resuming, the page's onResume function is called if the page defines it.
      this.webView.loadUrl("javascript:window.onResume&&onResume()");
    }
    
  }
  
  /**
   * Needs a placement extra. Before the first load, duration is the time since start and a later
   * call may report again; after it, duration is firstLoadTime and the call marks the report done.
   * For example, a start at 1000, firstLoadTime 450 and a call at 5000 give duration "450" and
   * wholeDuration "4000".
   */
  public void reportPlacementStats()
  {
    Intent intent = getActivity().getIntent();
    
    String placement = intent.getStringExtra("placement");
    if ((TextUtils.isEmpty(placement)) || (this.reported)) {
      return;
    }
    if (this.pageLoaded) {
      this.reported = true;
    }
    String duration = String.valueOf(this.pageLoaded ? this.firstLoadTime : System.currentTimeMillis() - this.startTime);
    String wholeDuration = String.valueOf(System.currentTimeMillis() - this.startTime);
    this.statsReporter.onNavigate(placement, "webview", this.lastEvent, duration, wholeDuration, intent);
  }
  
  public void notifyFocusChanged(boolean hasFocus) {
      if (this.webView == null) {
          return;
      }
      // The flag is passed inside quotes, so the page gets the string "true" or "false", not a
      // boolean.
      webView.loadUrl("javascript:window.onFocusChange&&onFocusChange('" + hasFocus + "')");
  }
  
  protected void resetBackPressCount()
  {
    this.backPressCount = 0;
  }
  
  public void onFocusHook(boolean hasFocus) {}
  
  public void setIntentLoadEnabled(boolean enable)
  {
    this.intentLoadEnabled = enable;
  }
  
  public void setEventListener(PageEventListener listener)
  {
    this.listener = listener;
  }
  
  public void setPushTipsVisibility(int visibility)
  {
    if (this.pushTipsView != null) {
      this.pushTipsView.setVisibility(visibility);
    }
  }
  
  public View createView()
  {
    // Inflated once and cached; on failure the field goes back to null, so a later call tries
    // again.
    if (this.pushTipsView == null) {
      try
      {
        this.pushTipsView = LayoutInflater.from(getActivity()).inflate(R.layout.kspay_phone_public_push_tips_view, null);
        
        // The wrapped root replaces the inflated view, and the cast expects the wrapper to return
        // a ViewGroup.
        this.pushTipsView = (ViewGroup)MiuiStatusBarHelper.wrapRootView(this.pushTipsView);
      }
      catch (Exception e)
      {
        this.pushTipsView = null;
      }
    }
    return this.pushTipsView;
  }
  
  public int getTitleResId()
  {
    return R.string.public_help_title;
  }
  
  public boolean handleBackPress()
  {
    // Order: the page's own back handling first, then WebView history; false leaves the back press
    // to the activity.
    if (tryConsumeBack()) {
      return true;
    }
    if (this.webView.canGoBack())
    {
      this.webView.goBack();
      return true;
    }
    return false;
  }
  
  protected void notifyBackPress()
  {
    if (this.webView != null) {
      // Sends the current level before it is reset: a level of 2 calls appJs_backPress(2).
      this.webView.loadUrl("javascript:window.appJs_backPress&&appJs_backPress(" + this.backPressCount + ")");
    }
  }
  
  public boolean tryConsumeBack()
  {
    if (canConsumeBack())
    {
      notifyBackPress();
      // After the reset, the next back press goes to history unless the page sets a new level.
      resetBackPressCount();
      return true;
    }
    return false;
  }
  
  protected boolean canConsumeBack()
  {
    return this.backPressCount > 0;
  }
  
  /**
   * Callbacks from the web client: page start, page finish, load error with its code, and the
   * error page being shown.
   */
  public static abstract interface PageEventListener
  {
    public abstract void onPageStart();
    
    public abstract void onPageEnd();
    
    public abstract void onPageError(int paramInt);
    
    public abstract void onErrorPageRetry();
  }
}
