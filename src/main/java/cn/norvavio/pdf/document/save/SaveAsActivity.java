/*
 * Hosts the save-as flow. It first shows SaveLocationFragment in R.id.fragment, then swaps
 * fragments whenever ConvertViewModel emits a class and backs out when it emits a dismiss event.
 * Results from started activities either update the view model's position or, for request codes
 * 5000 through 5004, are forwarded to this activity's caller before it finishes.
 */
package cn.norvavio.pdf.document.save;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.Auth;
import app.convert.state2.ConvertViewModel;
import app.cloud3.GoogleDriveHelper;
import app.save.path.SaveLocationFragment;
import app.saveas.SaveAsViewModel;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;

@Route(path = "/document/save/SaveAsActivity")
public class SaveAsActivity extends BaseActivity {
    private ConvertViewModel viewModel;

    @Override
    protected void initView() {
        setContentView(R.layout.pdf_activity_save_as);
    }

    @Override
    protected void initData() {
        // Observers are registered and the viewModel field is assigned before the first fragment
        // is added; onActivityResult also relies on that field.
        observeViewModels();

        addFragment(R.id.fragment, instantiateFragment(SaveLocationFragment.class));
    }



    /**
     * Reuses a fragment of the same class if one is found, otherwise creates a new one, and puts
     * it in the container with an animated replace.
     */
    public <T extends Fragment> void showFragment(Class<T> fragmentClass) {
        Fragment fragment = findFragment(fragmentClass);
        if (fragment == null) {
            fragment = instantiateFragment(fragmentClass);
        }
        replaceFragmentWithAnim(R.id.fragment, fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful sign-in that yields an account initializes Drive, stores the account
        // email and passes the request code 1001 as the new position.
        if (requestCode == 1001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    GoogleDriveHelper.getInstance().initDrive(account);
                    AppPreferences.getInstance().setGoogleAccount(account.getEmail());
                    viewModel.setPosition(requestCode);
                }
            }
        }

        if (requestCode == 10003) {
            if (resultCode == 10006) {
                viewModel.setPosition(requestCode);
            }
        }

        // Copies the returned intent's extras and adds the request code under both file_save_type
        // and file_save_as_extra, so a RESULT_OK for 5002 returns an intent carrying 5002 in both
        // extras.
        switch (requestCode) {
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
                if (resultCode == RESULT_OK) {
                    Intent intentData = new Intent(data);
                    intentData.putExtra("file_save_type", requestCode);
                    intentData.putExtra("file_save_as_extra", requestCode);
                    setResult(RESULT_OK, intentData);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void observeViewModels() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so fragments that
        // ask for it with the activity as owner get the same instance.
        viewModel = ViewModelProviders.of(this).get(ConvertViewModel.class);
        viewModel.getDismissEvent().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                onBackPressed();
            }
        });

        viewModel.getClassEvent().observe(this, new Observer<Class>() {
            @Override
            public void onChanged(Class aClass) {
                showFragment(aClass);
            }
        });
        SaveAsViewModel saveAsViewModel = ViewModelProviders.of(this).get(SaveAsViewModel.class);
        // The selected index comes from the save_as_from_key extra and defaults to 1 when the
        // extra is missing.
        saveAsViewModel.setSelectedIndex(getIntent().getIntExtra("save_as_from_key", 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
