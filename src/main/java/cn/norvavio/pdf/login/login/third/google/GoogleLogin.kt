/*
 * Runs Google sign-in for a ComponentActivity through one of three flows chosen by
 * loginConfig.googleLoginStyle: the classic GoogleSignIn intent ("gls1"), an account chooser built
 * with GoogleAccountCredential that feeds its pick into gls1 ("gls2"), and One Tap through the
 * Identity SignInClient ("gls3"). Results return either through ActivityResult launchers
 * registered in init or through onActivityResult with fixed request codes, depending on whether
 * registration succeeded. Every path ends in deliverResult, which stamps the shared state
 * (loginStyle, autoLogin, lastError) onto a LoginResult for the listener set by login. One Tap
 * failures can fall back to gls1 when fallbackEnabled is set, and startLogin adapts the whole flow
 * to the LoginService callback.
 */
package cn.norvavio.pdf.login.login.third.google

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.context.ContextHolder
import app.callback2.LoginConfig
import app.callback2.LoginResult
import cn.norvavio.pdf.share.util.AppUtil
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.util.ExponentialBackOff
import log.Logger
import login.LoginResult as LoginError
import login.LoginService
import java.lang.ref.SoftReference

/**
 * Implements LoginService over the Play services sign-in APIs; the activity is held only through a
 * SoftReference, so each start method first checks it is still reachable and reports a "context is
 * null" error otherwise.
 */
class GoogleLogin(
    context: ComponentActivity,
    private val loginConfig: LoginConfig?,
    private val useLaunchers: Boolean,
    private val fallbackEnabled: Boolean,
    private val extraScopes: List<String>?,
) : LoginService {
    companion object {
        private val TAG = GoogleLogin::class.java.name
        /**
         * Request codes used with startActivityForResult when no launcher exists and matched again
         * in onActivityResult; isSupportedType also accepts all four, while
         * REQUEST_CODE_CREDENTIAL_PICKER is only consulted there.
         */
        private const val REQUEST_CODE_SIGN_IN_CLIENT = 65001
        private const val REQUEST_CODE_ACCOUNT_CHOOSER = 65002
        private const val REQUEST_CODE_ONE_TAP_CLIENT = 65003
        private const val REQUEST_CODE_CREDENTIAL_PICKER = 65004
    }

    /**
     * Receives each LoginResult built by deliverResult, for success and failure alike.
     */
    interface LoginListener {
        fun onLoginResult(loginResult: LoginResult)
    }

    /**
     * Set by login; deliverResult calls it through a safe call, so a result produced before any
     * login call goes nowhere.
     */
    private var listener: LoginListener? = null
    private var callback: LoginService.LoginResultListener? = null
    /**
     * Becomes true once handleLoginFailure switches to gls1, and is copied into
     * LoginResult.fallbackLogin; login resets it.
     */
    private var autoLogin = false
    /**
     * Records the flow that actually ran, which differs from the configured googleLoginStyle after
     * a fallback to gls1.
     */
    private var loginStyle: String? = null
    /**
     * Holds the error that triggered a fallback so the later gls1 result still reports why the
     * first flow failed.
     */
    private var lastError: LoginError? = null
    /**
     * The account last handed to deliverSignInAccount; signOut uses its name to target that
     * account.
     */
    private var signedInAccount: GoogleSignInAccount? = null
    /**
     * Kept so onOneTapResult decodes the credential with the same client that began the One Tap
     * request.
     */
    private var oneTapClient: SignInClient? = null
    private val activityRef = SoftReference(context)

    /**
     * Each launcher stays null when useLaunchers is false or registration was refused; a null
     * launcher makes the start methods use request codes and makes onActivityResult handle the
     * matching code.
     */
    private var signInLauncher: ActivityResultLauncher<Intent>? = null
    private var accountLauncher: ActivityResultLauncher<Intent>? = null
    private var oneTapLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    init {
        // Without launchers, results arrive through onActivityResult instead
        if (useLaunchers) {
            // Registration has to happen during construction, because registerLauncher refuses
            // once the activity has reached STARTED.
            signInLauncher = registerLauncher(ActivityResultCallback { onSignInResult(it) }, ActivityResultContracts.StartActivityForResult())
            accountLauncher = registerLauncher(ActivityResultCallback { onAccountResult(it) }, ActivityResultContracts.StartActivityForResult())
            oneTapLauncher = registerLauncher(ActivityResultCallback { onOneTapResult(it) }, ActivityResultContracts.StartIntentSenderForResult())
        }
    }

    /**
     * Shared by gls1, gls2, signOut and the cached-account check so they all agree on one scope
     * set; getWebClientId can throw here in debuggable builds.
     */
    private fun buildSignInOptions(): GoogleSignInOptions.Builder {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestId()
            .requestProfile()
            .requestIdToken(getWebClientId())
        return addScopes(builder, extraScopes)
    }

    /**
     * A non-empty account name preselects that account in the sign-in intent; a null account or
     * empty name leaves the choice to the user.
     */
    private fun startGls1Login(account: Account?) {
        loginStyle = "gls1"
        val activity = activityRef.get()
        if (activity == null) {
            deliverResult(null, null, LoginError.CustomError("context is null"))
            return
        }
        val builder = buildSignInOptions()
        val accountName = account?.name
        if (!accountName.isNullOrEmpty()) {
            builder.setAccountName(accountName)
        }
        val client = GoogleSignIn.getClient(activity, builder.build())
        val intent = client.signInIntent
        val launcher = signInLauncher
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_SIGN_IN_CLIENT)
        }
    }
    /**
     * Turns the sign-in option scopes into URI strings for GoogleAccountCredential, then opens the
     * account chooser; the pick arrives in onAccountResult, which hands it to gls1.
     */
    private fun startGls2Login(account: Account? = null) {
        val activity = activityRef.get()
        if (activity == null) {
            deliverResult(null, null, LoginError.CustomError("context is null"))
            return
        }
        val scopes = buildSignInOptions().build().scopes
        val scopeUris = ArrayList<String>(scopes.size)
        for (scope in scopes) {
            scopeUris.add(scope.scopeUri)
        }
        val credential = GoogleAccountCredential.usingOAuth2(activity, scopeUris)
        credential.backOff = ExponentialBackOff()
        if (account != null) {
            credential.selectedAccount = account
        } else {
            val manager = AccountManager.get(activity)
            // Without a given account, the first device account is preselected, or none when the
            // device has no accounts.
            credential.selectedAccount = manager.accounts.getOrNull(0)
        }
        val intent = credential.newChooseAccountIntent()
        val launcher = accountLauncher
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_ACCOUNT_CHOOSER)
        }
    }

    /**
     * The flag is inverted when passed to the request: the first call with false restricts to
     * already authorized accounts and also offers saved passwords with auto-select, while the
     * retry with true lists every account and offers no passwords.
     */
    private fun startOneTapLogin(filterByAuthorizedAccounts: Boolean) {
        val activity = activityRef.get()
        if (activity == null) {
            deliverResult(null, null, LoginError.CustomError("context is null"))
            return
        }
        val client = Identity.getSignInClient(activity)
        // Stored so the same client can decode the result later in onOneTapResult.
        oneTapClient = client
        val signInBuilder = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getWebClientId())
                    .setFilterByAuthorizedAccounts(!filterByAuthorizedAccounts)
                    .build()
            )
        if (!filterByAuthorizedAccounts) {
            signInBuilder
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build()
                )
                .setAutoSelectEnabled(true)
        }
        // Completes asynchronously; the listener captures the activity strongly until the task
        // finishes.
        val task = client.beginSignIn(signInBuilder.build())
        task.addOnCompleteListener { completedTask -> onBeginSignInComplete(activity, filterByAuthorizedAccounts, completedTask) }
    }

    /**
     * On success it launches the One Tap pending intent; on failure it retries once without the
     * authorized-account filter. Example: gls3 calls startOneTapLogin(false), a failure calls
     * startOneTapLogin(true), and a second failure goes to handleLoginFailure.
     */
    private fun onBeginSignInComplete(activity: ComponentActivity, filterByAuthorizedAccounts: Boolean, task: Task<BeginSignInResult>) {
        if (task.isSuccessful) {
            val result = task.result

            try {
                val sender = result.pendingIntent.intentSender
                val launcher = oneTapLauncher
                if (launcher != null) {
                    launcher.launch(
                        IntentSenderRequest.Builder(sender)
                            .setFillInIntent(null)
                            .setFlags(0, 0)
                            .build()
                    )
                } else {
                    // The request code routes the One Tap result back through onActivityResult to
                    // onOneTapResult.
                    activity.startIntentSenderForResult(sender, REQUEST_CODE_ONE_TAP_CLIENT, null, 0, 0, 0, null)
                }
            } catch (e: Exception) {
                logMessage({ "successful, but error: ${e.message}" }, e)
                // A begin-sign-in that succeeded but could not be launched is treated like any
                // other One Tap failure.
                handleLoginFailure(null, e)
            }
        } else {
            val exception = task.exception
            logMessage({ "error: ${exception?.localizedMessage}" })
            if (!filterByAuthorizedAccounts) {
                startOneTapLogin(true)
            } else {
                handleLoginFailure(null, exception)
            }
        }
    }

    // Falls back to the classic sign-in flow when enabled
    private fun handleLoginFailure(account: Account?, exception: Exception?) {
        // The exception is converted first so that, if fallback runs, the original cause survives
        // in lastError; without fallback it is delivered as the result itself.
        val error = toLoginError(exception)
        if (fallbackEnabled) {
            loginStyle = "gls1"
            lastError = error
            autoLogin = true
            startGls1Login(account)
        } else {
            deliverSignInAccount(null, error)
        }
    }

    private fun <I> registerLauncher(
        callback: ActivityResultCallback<ActivityResult>,
        contract: ActivityResultContract<I, ActivityResult>
    ): ActivityResultLauncher<I>? {
        // Returns null when the activity is gone, cannot register for results, is already STARTED,
        // or registration throws; callers then fall back to request codes.
        val activity = activityRef.get() ?: return null
        if (activity is ActivityResultCaller) {
            // Launchers can only be registered before the activity is started
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return null
            }
            // runCatching turns any exception from registration into a null launcher instead of
            // failing construction.
            return kotlin.runCatching {
                activity.registerForActivityResult(contract, callback)
            }.getOrNull()
        }
        return null
    }

    /**
     * requestScopes takes one Scope plus varargs, so the list is split. Example: ["a","b","c"]
     * gives first Scope("a") and rest [Scope("b"), Scope("c")]; a null or empty list leaves the
     * builder unchanged.
     */
    private fun addScopes(builder: GoogleSignInOptions.Builder, list: List<String>?): GoogleSignInOptions.Builder {
        if (list == null || list.isEmpty()) {
            return builder
        }
        val first = Scope(list.first())
        val rest = ArrayList<Scope>().apply {
            list.forEachIndexed { index, scope ->
                if (index != 0) {
                    add(Scope(scope))
                }
            }
        }
        builder.requestScopes(first, *rest.toTypedArray())
        return builder
    }

    /**
     * Saves the credential through the Credentials API; the outcome is only logged by
     * onSaveCredentialComplete.
     */
    private fun saveCredential(credential: Credential) {
        val activity = activityRef.get() ?: return
        val client = Credentials.getClient(activity, CredentialsOptions.Builder().build())
        client.save(credential).addOnCompleteListener { onSaveCredentialComplete(it) }
    }

    /**
     * An empty client id throws only in debuggable builds; other builds pass the empty id on to
     * the sign-in requests.
     */
    private fun getWebClientId(): String {
        val module = AppUtil.getGoogleClientId(ContextHolder.getContext())
        if (module.isEmpty() && ContextHolder.isDebuggable()) {
            throw RuntimeException("google web client id is null")
        }
        return module
    }

    /**
     * A cached account is reused only if it was granted every scope requested now, so adding
     * entries to extraScopes forces a fresh sign-in.
     */
    private fun getLastSignedInAccount(): GoogleSignInAccount? {
        val context = activityRef.get() ?: return null
        val signedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        val requiredScopes = buildSignInOptions().build().scopes
        if (signedInAccount != null && signedInAccount.grantedScopes.containsAll(requiredScopes)) {
            return signedInAccount
        }
        return null
    }

    /**
     * Checks success first, then a recorded exception, then cancellation; a successful task
     * carrying a null account is reported as a custom error.
     */
    private fun onSignInResult(result: ActivityResult) {
        val (data, activityResultError) = parseActivityResult(result)
        if (data == null) {
            deliverResult(null, null, activityResultError)
            return
        }
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        val exception = task.exception
        if (task.isSuccessful) {
            val account = task.result
            deliverSignInAccount(account, if (account == null) LoginError.CustomError("sign in result is null") else null)
            return
        }
        if (exception != null) {
            deliverSignInAccount(null, toLoginError(exception))
            return
        }
        if (task.isCanceled) {
            deliverSignInAccount(null, LoginError.Cancel)
        }
    }

    /**
     * Reads the AccountManager extras from the chooser result; an empty name reopens the chooser,
     * and a missing account type passes a null account so gls1 lets the user pick again.
     */
    private fun onAccountResult(result: ActivityResult) {
        val (data, activityResultError) = parseActivityResult(result)
        if (data == null) {
            deliverSignInAccount(null, activityResultError)
            return
        }
        val email = data.extras?.getString("authAccount")
        val accountType = data.extras?.getString("accountType")
        if (email.isNullOrEmpty()) {
            startGls2Login()
            return
        }
        val account = if (!accountType.isNullOrEmpty()) Account(email, accountType) else null
        startGls1Login(account)
    }

    private fun onSignOutComplete(task: Task<Void>) {
        task.isSuccessful
    }
    /**
     * After this canLogin returns false, the start methods use request codes, and onActivityResult
     * begins handling those codes itself.
     */
    fun releaseLaunchers() {
        signInLauncher?.unregister()
        signInLauncher = null
        accountLauncher?.unregister()
        accountLauncher = null
        oneTapLauncher?.unregister()
        oneTapLauncher = null
    }
    /**
     * Resets per-attempt state, then either returns the cached account silently or starts the
     * configured flow.
     */
    fun login(listener: LoginListener) {
        this.listener = listener
        autoLogin = false
        lastError = null
        val lastAccount = getLastSignedInAccount()
        var account = lastAccount?.account
        val token = lastAccount?.idToken
        val silent = loginConfig?.googleLoginSilent ?: false
        loginConfig?.googleLinkLogin()
        // Silent mode with a cached id token delivers immediately with no UI; with silent mode and
        // no token, the cached account is kept to preselect it in gls1 or gls2.
        if (silent && token != null) {
            deliverSignInAccount(lastAccount)
            return
        }
        if (!silent) {
            // Non-silent logins sign out and drop the cached account so the user chooses again;
            // the sign-out runs asynchronously while the new flow starts.
            signOut()
            account = null
        }
        // A null or unrecognised style falls back to gls1; gls3 ignores the cached account.
        when (loginConfig?.googleLoginStyle) {
            "gls1" -> {
                loginStyle = "gls1"
                startGls1Login(account)
            }
            "gls2" -> {
                loginStyle = "gls2"
                startGls2Login(account)
            }
            "gls3" -> {
                loginStyle = "gls3"
                startOneTapLogin(false)
            }
            else -> {
                loginStyle = "gls1"
                startGls1Login(account)
            }
        }
    }
    /**
     * Uses the same options as sign-in and, when known, the name of the last delivered account.
     */
    fun signOut() {
        val activity = activityRef.get() ?: return
        val builder = buildSignInOptions()
        val accountName = signedInAccount?.account?.name
        if (!accountName.isNullOrEmpty()) {
            builder.setAccountName(accountName)
        }
        val client = GoogleSignIn.getClient(activity, builder.build())
        client.signOut().addOnCompleteListener { onSignOutComplete(it) }
    }
    /**
     * A result without a usable credential makes getSignInCredentialFromIntent throw, which the
     * catch sends to handleLoginFailure, where toLoginError can map a cancellation status.
     */
    private fun onOneTapResult(result: ActivityResult) {
        val context = activityRef.get()
        if (context == null) {
            deliverSignInAccount(null, LoginError.CustomError("context is null"))
            return
        }
        try {
            val client = oneTapClient ?: Identity.getSignInClient(context)
            val credential = client.getSignInCredentialFromIntent(result.data)
            val idToken = credential.googleIdToken
            val id = credential.id
            credential.password
            if (idToken != null) {
                // The One Tap id becomes an Account of type "com.google" so deliverResult can read
                // its name.
                deliverResult(Account(id, "com.google"), idToken, null)
            } else {
                handleLoginFailure(null, Exception("idToken is null"))
            }
            val displayName = credential.displayName
            val profileUri = credential.profilePictureUri
            // After either outcome above, a credential built from the One Tap id, name and picture
            // is saved.
            val builder = Credential.Builder(credential.id).setAccountType("https://accounts.google.com")
            if (displayName != null) {
                builder.setName(displayName)
            }
            if (profileUri != null) {
                builder.setProfilePictureUri(profileUri)
            }
            saveCredential(builder.build())
        } catch (e: Exception) {
            handleLoginFailure(null, e)
        }
    }

    private fun onSaveCredentialComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            logMessage({ "save credential successful" })
        } else {
            logMessage({ "save credential fail" }, task.exception)
        }
    }

    /**
     * Data takes precedence over the result code. Example: RESULT_CANCELED with null data gives
     * Cancel, RESULT_OK with null data gives "result data is null", and a cancelled result
     * carrying data is passed on for the sign-in API to read.
     */
    private fun parseActivityResult(result: ActivityResult?): Pair<Intent?, LoginError?> {
        if (result == null) {
            return Pair(null, LoginError.CustomError("result is null"))
        }
        val data = result.data
        return when {
            data != null -> Pair(data, null)
            result.resultCode == Activity.RESULT_CANCELED -> Pair(null, LoginError.Cancel)
            else -> Pair(null, LoginError.CustomError("result data is null"))
        }
    }

    /**
     * result carries this outcome's error, while error carries lastError from an earlier failed
     * flow, so a fallback can report both.
     */
    private fun deliverResult(account: Account?, token: String?, result: LoginError?) {
        val loginResult = LoginResult()
        loginResult.idToken = token
        loginResult.accountName = account?.name
        loginResult.loginType = "google"
        loginResult.googleLoginStyle = loginConfig?.googleLoginStyle
        loginResult.loginStyle = loginStyle
        loginResult.result = result
        loginResult.fallbackLogin = autoLogin
        loginResult.error = lastError
        listener?.onLoginResult(loginResult)
    }
    /**
     * Remembers the account so a later signOut targets it, and clears it on failure.
     */
    private fun deliverSignInAccount(account: GoogleSignInAccount?, result: LoginError? = null) {
        signedInAccount = account
        deliverResult(account?.account, account?.idToken, result)
    }
    /**
     * Cancellation codes become Cancel unless a status message is present, network errors become
     * NoNetError, other API errors become "code:name" text from CommonStatusCodes, and plain
     * exceptions use their message or UnknownError.
     */
    private fun toLoginError(exception: Exception?): LoginError {
        val apiException = exception as? ApiException
        if (apiException?.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED || apiException?.statusCode == CommonStatusCodes.CANCELED) {
            val message = apiException.statusMessage
            return if (message.isNullOrEmpty()) {
                LoginError.Cancel
            } else {
                LoginError.CustomError(message)
            }
        }
        if (apiException != null && apiException.statusCode == CommonStatusCodes.NETWORK_ERROR) {
            return LoginError.NoNetError
        }
        if (apiException != null) {
            return LoginError.CustomError("${apiException.statusCode}:${CommonStatusCodes.getStatusCodeString(apiException.statusCode)}")
        }
        return exception?.message?.let { LoginError.CustomError(it) } ?: LoginError.UnknownError
    }
    /**
     * The message is a lambda so the string is only built when the app is debuggable.
     */
    private fun logMessage(message: () -> String, exception: Exception? = null) {
        if (ContextHolder.isDebuggable()) {
            if (exception != null) {
                Logger.error(TAG, message(), exception)
            } else {
                Logger.debug(TAG, message())
            }
        }
    }

    /**
     * Launchers are released whatever the outcome.
     */
    override fun onResult(success: Boolean?) {
        releaseLaunchers()
    }

    override fun setLoginListener(resultListener: LoginService.LoginResultListener?) {
        this.callback = resultListener
    }

    override fun setEventListener(listener: LoginService.LoginStateListener?) {
    }

    /**
     * True only when all three launchers were registered.
     */
    override fun canLogin(): Boolean {
        return accountLauncher != null && signInLauncher != null && oneTapLauncher != null
    }

    override fun getPresenter(): LoginConfig? {
        return loginConfig
    }

    /**
     * A request code is handled here only when its launcher is null, so a launcher-delivered
     * result is not processed twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activityResult = ActivityResult(resultCode, data)
        when {
            requestCode == REQUEST_CODE_SIGN_IN_CLIENT && signInLauncher == null -> onSignInResult(activityResult)
            requestCode == REQUEST_CODE_ACCOUNT_CHOOSER && accountLauncher == null -> onAccountResult(activityResult)
            requestCode == REQUEST_CODE_ONE_TAP_CLIENT && oneTapLauncher == null -> onOneTapResult(activityResult)
        }
    }

    override fun isAvailable(): Boolean {
        val context = ContextHolder.getContext() ?: return false
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Zero is ConnectionResult.SUCCESS; any other status counts as unavailable.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == 0
    }

    /**
     * Supported types are the request codes from the companion object.
     */
    override fun isSupportedType(loginType: Int): Boolean {
        return REQUEST_CODE_ACCOUNT_CHOOSER == loginType ||
                REQUEST_CODE_SIGN_IN_CLIENT == loginType ||
                REQUEST_CODE_ONE_TAP_CLIENT == loginType ||
                REQUEST_CODE_CREDENTIAL_PICKER == loginType
    }

    /**
     * Adapts login to the LoginService callback, tagging each result with the "google" login type.
     */
    override fun startLogin() {
        login(object : LoginListener {
            override fun onLoginResult(loginResponse: LoginResult) {
                callback?.onLoginFinished("google", loginResponse)
            }
        })
    }
}
