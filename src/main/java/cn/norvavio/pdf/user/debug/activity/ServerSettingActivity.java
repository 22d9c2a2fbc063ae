/*
 * Provides a debug screen for choosing the server environment. When it opens, it checks the radio
 * button whose tag equals the token in `TokenStore`. Each change of checked button writes the new
 * token back. The whole window appears through a circular reveal that starts from a point passed
 * in the launching intent. The reveal replays whenever the radio group itself is clicked.
 */
package cn.norvavio.pdf.user.debug.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.pdf.user.R;

import endpoints.TokenStore;

public class ServerSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_server_setting);
        setupRadioButtons();
        animateReveal();

    }

    private void setupRadioButtons() {
        String token = TokenStore.getToken();
        RadioButton test = (RadioButton) findViewById(R.id.test);
        RadioButton pre = (RadioButton) findViewById(R.id.pre);
        RadioButton release = (RadioButton) findViewById(R.id.release);
        // `TokenStore.getToken()` must not return null here, or this call throws. A button is
        // checked only when its tag from the layout equals the stored token.
        test.setChecked(token.equals(test.getTag())) ;
        pre.setChecked(token.equals(pre.getTag())) ;
        release.setChecked(token.equals(release.getTag())) ;
        RadioGroup group = (RadioGroup) findViewById(R.id.group);
        // Clicking the group itself, rather than one of its buttons, replays the reveal animation.
        group.setOnClickListener(this::onGroupClick);
        group.setOnCheckedChangeListener(this);
    }

    private void onGroupClick(View group) {
        animateReveal();
    }

    private void animateReveal() {
        final View decorView = getWindow().getDecorView();
        // The reveal waits for a layout pass so the decor view has a real width. The listener
        // removes itself after one run, so each call animates once.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // the launching intent carries the reveal center under the class's simple name
                int cx = getIntent().getIntArrayExtra(ServerSettingActivity.class.getSimpleName())[0];
                // The extra must be an int array with at least two elements, x then y. A missing
                // extra makes these lines throw.
                int cy = getIntent().getIntArrayExtra(ServerSettingActivity.class.getSimpleName())[1];
                // The circle grows from radius 0 to the window width, for example from 0 to 1080
                // px over 800 ms on a window 1080 px wide.
                int finalRadius = decorView.getWidth();
                Animator anim = ViewAnimationUtils.createCircularReveal(decorView, cx, cy, 0, finalRadius).setDuration(800);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each checked id maps to one fixed token string. Ids other than these three leave the
        // token unchanged.
        if(checkedId == R.id.test) {
            TokenStore.setToken("test");
        } else if(checkedId == R.id.pre) {
            TokenStore.setToken("pre");
        } else if(checkedId == R.id.release) {
            TokenStore.setToken("release");
        }
    }
}
