/*
 * Keeps the user center screen's views in step with a MineViewModel through Android data binding.
 * The constructor unpacks views from the inflated layout, builds ten click listeners and calls
 * invalidateAll() for a first full bind. Observables read in executeBindings() are registered
 * under local ids 0 to 23. When one reports a change, onFieldChange() routes it to a handler that
 * sets the matching bit in pendingFlags, and the next executeBindings() takes and clears those
 * bits and refreshes only the views whose masks they hit. Clicks come back through onItemClick()
 * with a source id and are forwarded to the current view model, if one is set.
 */
package user.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import app.databinding3.GradientUtils;
import app.databinding3.ImageBindingAdapters;
import adapters.BackgroundBindingAdapter;
import adapters.DrawableBinder;
import adapters.TextBindingAdapter;
import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.user.R;
import app.constants.ReadStates;

import com.airbnb.lottie.LottieAnimationView;

import listener.PositionClickListener;
import mine.MineViewModel;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Binds the user center layout to a MineViewModel. Dirty state lives in pendingFlags. Bit n, for n
 * from 0 to 23, is the observable registered under local id n. Bit 24 (0x1000000) is a new view
 * model, and bit 25 (0x2000000) is a full bind. Every view update in executeBindings() is guarded by a mask of
 * these bits, and every mask except the listener one includes both 24 and 25.
 */
public class UserCenterBinding extends AbstractUserHeaderBinding implements PositionClickListener.ItemClickCallback {

    //region Member
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps six views that have ids but no binding expressions to array slots 32 to 37, after slots
     * 0 to 31, which hold the bound views; the constructor casts those six slots to the types the
     * views have in the layout.
     */
    @Nullable
    private static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.top_layout, 32);
        sViewIds.put(R.id.toolbar_layout, 33);
        sViewIds.put(R.id.header_icon, 34);
        sViewIds.put(R.id.header_icon_symbol, 35);
        sViewIds.put(R.id.lottie_premium_animation_view, 36);
        sViewIds.put(R.id.title_temp, 37);
    }

    /**
     * Each field is cast from a fixed slot in the array that mapBindings fills, so its slot number
     * must match the view's place in the layout; a slot holding another view type throws
     * ClassCastException in the constructor.
     */
    private final ScrollView scrollRoot;
    private final View statusDotView;
    private final FrameLayout avatarFrame;
    private final View vipBadgeView;
    private final CardView memberCard;
    private final LinearLayoutCompat levelContainer;
    private final ProgressBar expProgress;
    private final LinearLayoutCompat subscriptionContainer;
    private final AppCompatImageView arrowIcon;
    private final AppCompatTextView vipTitleText;
    private final RelativeLayout settingsRow;
    private final AppCompatImageView settingsIcon;
    private final RelativeLayout helpRow;
    private final AppCompatImageView helpIcon;
    private final RelativeLayout feedbackRow;
    private final AppCompatImageView feedbackIcon;
    private final RelativeLayout aboutRow;
    private final AppCompatImageView aboutIcon;
    private final RelativeLayout rewardRow;
    private final AppCompatImageView rewardIcon;
    private final AppCompatImageView levelIcon;
    private final RelativeLayout couponRow;
    private final AppCompatImageView couponIcon;
    private final AppCompatTextView levelText;
    private final AppCompatImageView medalIcon;
    private final AppCompatTextView medalText;
    /**
     * Each listener is a PositionClickListener holding this binding and a source id, and a click
     * calls onItemClick() with that id. They are built once in the constructor and attached only
     * during a full bind.
     */
    private final View.OnClickListener onVipClick;
    private final View.OnClickListener onAvatarClick;
    private final View.OnClickListener onRewardClick;
    private final View.OnClickListener onSettingsClick;
    private final View.OnClickListener onCouponClick;
    private final View.OnClickListener onMedalClick;
    private final View.OnClickListener onFeedbackClick;
    private final View.OnClickListener onHelpClick;
    private final View.OnClickListener onAboutClick;
    private final View.OnClickListener onCardClick;
    /**
     * Dirty bits waiting for the next executeBindings(). Every read and write happens inside
     * synchronized (this), so writers on any thread and the binding pass see one consistent value.
     */
    private long pendingFlags;
    //endregion

    public UserCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout under root and returns 38 slots, one for each tagged view
        // plus the six in sViewIds; the private constructor below unpacks them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewIds));
    }

    /**
     * The 24 passed to the superclass is the number of local observable ids and matches cases 0 to
     * 23 in onFieldChange(). Slots 2, 5, 6, 7, 14, 15 and 32 to 37 go to fields declared in
     * AbstractUserHeaderBinding, and the rest are unpacked here.
     */
    private UserCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 24
                , (AppCompatImageView) bindings[34]
                , (HeadSymbolView) bindings[35]
                , (FrameLayout) bindings[5]
                , (LottieAnimationView) bindings[2]
                , (LottieAnimationView) bindings[36]
                , (AppCompatTextView) bindings[6]
                , (View) bindings[7]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[37]
                , (LinearLayoutCompat) bindings[33]
                , (RelativeLayout) bindings[32]
        );
        // Marks every bit dirty while the fields below are assigned. The invalidateAll() call at the end
        // replaces this with the single full-bind bit.
        pendingFlags = -1L;

        //region init views
        this.headerFrame.setTag(null);
        // Clearing each tag removes the layout marker mapBindings used to find the view.
        // headerFrame, loadingAnimation, titleText, dividerView, subtitleText and actionText are
        // superclass fields filled by the super call above.
        this.loadingAnimation.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.statusDotView = (View) bindings[1];
        this.statusDotView.setTag(null);
        this.avatarFrame = (FrameLayout) bindings[10];
        this.avatarFrame.setTag(null);
        this.vipBadgeView = (View) bindings[11];
        this.vipBadgeView.setTag(null);
        this.memberCard = (CardView) bindings[12];
        this.memberCard.setTag(null);
        this.levelContainer = (LinearLayoutCompat) bindings[13];
        this.levelContainer.setTag(null);
        this.arrowIcon = (AppCompatImageView) bindings[16];
        this.arrowIcon.setTag(null);
        this.subscriptionContainer = (LinearLayoutCompat) bindings[17];
        this.subscriptionContainer.setTag(null);
        this.vipTitleText = (AppCompatTextView) bindings[18];
        this.vipTitleText.setTag(null);
        this.expProgress = (ProgressBar) bindings[19];
        this.expProgress.setTag(null);
        this.settingsRow = (RelativeLayout) bindings[20];
        this.settingsRow.setTag(null);
        this.settingsIcon = (AppCompatImageView) bindings[21];
        this.settingsIcon.setTag(null);
        this.helpRow = (RelativeLayout) bindings[22];
        this.helpRow.setTag(null);
        this.helpIcon = (AppCompatImageView) bindings[23];
        this.helpIcon.setTag(null);
        this.feedbackRow = (RelativeLayout) bindings[24];
        this.feedbackRow.setTag(null);
        this.feedbackIcon = (AppCompatImageView) bindings[25];
        this.feedbackIcon.setTag(null);
        this.aboutRow = (RelativeLayout) bindings[26];
        this.aboutRow.setTag(null);
        this.aboutIcon = (AppCompatImageView) bindings[27];
        this.aboutIcon.setTag(null);
        this.rewardRow = (RelativeLayout) bindings[28];
        this.rewardRow.setTag(null);
        this.rewardIcon = (AppCompatImageView) bindings[29];
        this.rewardIcon.setTag(null);
        this.levelIcon = (AppCompatImageView) bindings[3];
        this.levelIcon.setTag(null);
        this.couponRow = (RelativeLayout) bindings[30];
        this.couponRow.setTag(null);
        this.couponIcon = (AppCompatImageView) bindings[31];
        this.couponIcon.setTag(null);
        this.levelText = (AppCompatTextView) bindings[4];
        this.levelText.setTag(null);
        this.medalIcon = (AppCompatImageView) bindings[8];
        this.medalIcon.setTag(null);
        this.medalText = (AppCompatTextView) bindings[9];
        this.medalText.setTag(null);
        this.titleText.setTag(null);
        this.dividerView.setTag(null);
        this.subtitleText.setTag(null);
        this.actionText.setTag(null);
        //endregion

        //region init variables
        setRootTag(root);
        // listeners
        onVipClick = new PositionClickListener(this, 1);
        // Source ids do not follow field order. Going by where executeBindings() attaches each
        // listener, the ids are 1 levelIcon, 2 headerFrame, 3 medalText, 4 memberCard, 5
        // settingsRow, 6 helpRow, 7 feedbackRow, 8 aboutRow, 9 rewardRow and 10 couponRow.
        onAvatarClick = new PositionClickListener(this, 2);
        onRewardClick = new PositionClickListener(this, 9);
        onSettingsClick = new PositionClickListener(this, 5);
        onCouponClick = new PositionClickListener(this, 10);
        onMedalClick = new PositionClickListener(this, 3);
        onFeedbackClick = new PositionClickListener(this, 7);
        onHelpClick = new PositionClickListener(this, 6);
        onAboutClick = new PositionClickListener(this, 8);
        onCardClick = new PositionClickListener(this, 4);
        //endregion

        invalidateAll();
    }

    //region onChange
    private boolean onChangeMemberLevel(ObservableInt observableField, int fieldId) {
        // Id 0, which executeBindings() registers to accentColorAlt, the last subtitleText
        // gradient color. Only a change whose fieldId equals ReadStates.STATE_NONE sets the bit
        // (0x1) and returns true, and true makes the framework schedule a rebind. Any other
        // fieldId returns false and leaves the flags as they are.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeNameLength(ObservableInt observableField, int fieldId) {
        // Id 1 is primaryColor, the first titleText gradient color. It sets bit 0x2 under the same
        // STATE_NONE rule.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeLevelText(ObservableInt observableField, int fieldId) {
        // Id 2 is subscribedTextColor, the first levelContainer gradient color. It sets bit 0x4.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeLevelValue(ObservableInt observableField, int fieldId) {
        // Id 3 is avatarSize, which is passed as the third value of the statusDotView gradient. It
        // sets bit 0x8.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x8L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeMemberFlag(ObservableBoolean observableField, int fieldId) {
        // Id 4 is isSubscribed. Its bit 0x10 drives the header, card, arrow, level and medal
        // styling, and it also feeds the divider.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x10L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeExpPercent(ObservableInt observableField, int fieldId) {
        // Id 5 is secondaryTextColor, the second statusDotView gradient value. It sets bit 0x20.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x20L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSubscribed(ObservableBoolean observableField, int fieldId) {
        // Id 6 is vipSwitchOff, which picks whether avatarFrame or subscriptionContainer is shown.
        // It sets bit 0x40.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x40L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeNameText(ObservableField<Spannable> observableField, int fieldId) {
        // Id 7 is storageText, the Spannable shown in vipTitleText. It sets bit 0x80.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x80L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeVipStatus(ObservableBoolean observableField, int fieldId) {
        // Id 8 is showTrialButton, which controls arrowIcon visibility. It sets bit 0x100.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x100L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeFeedbackCount(ObservableInt observableField, int fieldId) {
        // Id 9 is highlightColor, the middle titleText gradient color. It sets bit 0x200.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x200L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeCouponCount(ObservableInt observableField, int fieldId) {
        // Id 10 is titleColor, the first statusDotView gradient value. It sets bit 0x400.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x400L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeMedalIcon(ObservableField<Drawable> observableField, int fieldId) {
        // Id 11 is cardBackground, the Drawable behind vipBadgeView. It sets bit 0x800.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x800L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeRewardCount(ObservableInt observableField, int fieldId) {
        // Id 12 is accentColor, the last titleText gradient color. It sets bit 0x1000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x1000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeRewardState(ObservableInt observableField, int fieldId) {
        // Id 13 is shadowAccentColor, the last actionText gradient color. It sets bit 0x2000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x2000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeLevelTitle(ObservableField<String> observableField, int fieldId) {
        // Id 14 is trialText, the string shown in actionText. It sets bit 0x4000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x4000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeFeedbackState(ObservableInt observableField, int fieldId) {
        // Id 15 is primaryColorAlt, the first subtitleText gradient color. It sets bit 0x8000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x8000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeCouponState(ObservableInt observableField, int fieldId) {
        // Id 16 is shadowHighlightColor, the middle actionText gradient color. It sets bit
        // 0x10000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x10000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeProgressValue(ObservableInt observableField, int fieldId) {
        // Id 17 is storagePercent, the value given to expProgress. It sets bit 0x20000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x20000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSettingsCount(ObservableInt observableField, int fieldId) {
        // Id 18 is subscribedAccentColor, the second levelContainer gradient color. It sets bit
        // 0x40000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x40000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeAboutText(ObservableField<String> observableField, int fieldId) {
        // Id 19 is premiumText, the string shown in subtitleText. It sets bit 0x80000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x80000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeMedalState(ObservableInt observableField, int fieldId) {
        // Id 20 is shadowTextColor, the first actionText gradient color. It sets bit 0x100000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x100000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSubscriptionState(ObservableInt observableField, int fieldId) {
        // Id 21 is highlightColorAlt, the middle subtitleText gradient color. It sets bit
        // 0x200000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x200000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeHelpVisible(ObservableBoolean observableField, int fieldId) {
        // Id 22 is headerAnimationShown, which controls loadingAnimation visibility. It sets bit
        // 0x400000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x400000L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeMedalName(ObservableField<String> observableField, int fieldId) {
        // Id 23 is nickName, which drives the titleText text, the medal visibilities and the
        // divider. It sets bit 0x800000.
        if (fieldId == ReadStates.STATE_NONE) {
            synchronized (this) {
                pendingFlags |= 0x800000L;
            }
            return true;
        }

        return false;
    }
    //endregion

    //region genMethod
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration in executeBindings(). The cast in each case must
        // match the type registered under that id there. Ids outside 0 to 23 are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeMemberLevel((ObservableInt) object, fieldId);
            case 1:
                return onChangeNameLength((ObservableInt) object, fieldId);
            case 2:
                return onChangeLevelText((ObservableInt) object, fieldId);
            case 3:
                return onChangeLevelValue((ObservableInt) object, fieldId);
            case 4:
                return onChangeMemberFlag((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeExpPercent((ObservableInt) object, fieldId);
            case 6:
                return onChangeSubscribed((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeNameText((ObservableField<Spannable>) object, fieldId);
            case 8:
                return onChangeVipStatus((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeFeedbackCount((ObservableInt) object, fieldId);
            case 10:
                return onChangeCouponCount((ObservableInt) object, fieldId);
            case 11:
                return onChangeMedalIcon((ObservableField<Drawable>) object, fieldId);
            case 12:
                return onChangeRewardCount((ObservableInt) object, fieldId);
            case 13:
                return onChangeRewardState((ObservableInt) object, fieldId);
            case 14:
                return onChangeLevelTitle((ObservableField<String>) object, fieldId);
            case 15:
                return onChangeFeedbackState((ObservableInt) object, fieldId);
            case 16:
                return onChangeCouponState((ObservableInt) object, fieldId);
            case 17:
                return onChangeProgressValue((ObservableInt) object, fieldId);
            case 18:
                return onChangeSettingsCount((ObservableInt) object, fieldId);
            case 19:
                return onChangeAboutText((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeMedalState((ObservableInt) object, fieldId);
            case 21:
                return onChangeSubscriptionState((ObservableInt) object, fieldId);
            case 22:
                return onChangeHelpVisible((ObservableBoolean) object, fieldId);
            case 23:
                return onChangeMedalName((ObservableField<String>) object, fieldId);
        }
        // Returning false tells the framework that this change needs no rebind.
        return false;
    }

    /**
     * Stores the new model and sets bit 24, so the next pass re-reads every observable from it,
     * and updateRegistration() moves each listener from the old observable to the new one. A null
     * model is accepted: the pass then drops all registrations and computes each value as if its
     * observable were absent, for example treating isSubscribed as false.
     */
    @Override
    public void setViewState(@Nullable MineViewModel viewState) {
        this.mViewState = viewState;
        synchronized (this) {
            pendingFlags |= 0x1000000L;
        }
        // Reports the change to callbacks registered on this binding, using the id
        // ReadStates.STATE_SECOND.
        notifyPropertyChanged(ReadStates.STATE_SECOND);
        // requestRebind() schedules executeBindings() instead of running it at once, so several
        // changes in a row merge into one pass.
        super.requestRebind();
    }

    /**
     * Called by each PositionClickListener with the id it was built with. Each case copies
     * mViewState into a local, so the null check and the call see the same model. With no model
     * set, or an id outside 1 to 10, the click does nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            // Id 1 comes from levelIcon.
            case 1: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onBackClicked(view);
                }
                return;
            }
            // Id 2 comes from headerFrame.
            case 2: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onUserInfoClicked(view);
                }
                return;
            }
            // Id 10 comes from couponRow; the case sits out of numeric order, which a switch
            // allows.
            case 10: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onHelpClicked(view);
                }
                return;
            }
            // Id 3 comes from medalText.
            case 3: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onLoginClicked(view);
                }
                return;
            }
            // Id 4 comes from memberCard.
            case 4: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onVipClicked(view);
                }
                return;
            }
            // Id 5 comes from settingsRow.
            case 5: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onMemberClicked(view);
                }
                return;
            }
            // Id 6 comes from helpRow.
            case 6: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onSettingsClicked(view);
                }
                return;
            }
            // Id 7 comes from feedbackRow.
            case 7: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onFeedbackClicked(view);
                }
                return;
            }
            // Id 8 comes from aboutRow.
            case 8: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onAboutClicked(view);
                }
                return;
            }
            // Id 9 comes from rewardRow.
            case 9: {
                MineViewModel viewState = this.mViewState;
                boolean hasViewModel = viewState != null;
                if (hasViewModel) {
                    viewState.onShareClicked(view);
                }
                return;
            }
        }
    }

    /**
     * Runs in two stages. First each block checks a mask of dirty bits, re-registers and reads the
     * observables it needs, and computes local values. Then a second series of mask checks writes
     * those values to views, so a view is touched only when one of its inputs, bit 24 or bit 25 is
     * set.
     */
    @Override
    protected void executeBindings() {
        long flags;
        // Takes the bits and clears them in one locked step. A change that arrives while this pass
        // runs sets a fresh bit and leads to another pass instead of being wiped.
        synchronized (this) {
            flags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        // Reads the model once, so the whole pass uses one model; a setViewState() call made
        // meanwhile sets bit 24 for the next pass.
        MineViewModel viewState = this.mViewState;

        // Defaults used when the model or an observable is null. Each value is written to a view
        // only under the mask that computed it, so a skipped block's default never reaches a view.
        String tvNicknameVal = null;
        String viewStateGetOpenVVip = null;
        String vipLevelVal = null;
        Spannable tvVipTitleVal = null;
        Drawable headerDrawable = null;
        Drawable arrowDrawable = null;
        Drawable medalDrawable = null;
        Drawable vipBadgeDrawable = null;
        ObservableBoolean isPaying = null;
        boolean paying = false;
        boolean isNicknameEmpty = false;
        int headerTextStart = 0, headerTextMiddle = 0, headerTextEnd = 0,
                firstGradient = 0, middleGradient = 0, lastGradient = 0,
                progressFill = 0, progressTrack = 0,
                gradientCenter = 0, gradientStart = 0, gradientEnd = 0,
                rewardEnd = 0, rewardStart = 0, rewardSecond = 0,
                progressValVal = 0, arrowRotation = 0, arrowTint = 0, levelColor = 0, cardColor = 0,
                ivallStartVis = 0, ivSubscriptionVis = 0, ivArrowVis = 0, expBarVis = 0,
                nicknameVis = 0, medalTextVis = 0;

        // 0x3ffffff covers bits 0 to 25, so this holds whenever anything is pending.
        if ((flags & 0x3ffffffL) != 0L) {
            // 0x3208001 is bits 0, 15 and 21 plus 24 and 25, matching the three ids registered
            // below. A change to any one of them re-reads all three, because the subtitleText
            // gradient takes them together.
            if ((flags & 0x3208001L) != 0L) {
                ObservableInt headerTextEndColor = null;
                ObservableInt headerTextStartColor = null;
                ObservableInt headerTextMiddleColor = null;
                if (viewState != null) {
                    headerTextEndColor = viewState.accentColorAlt;
                    headerTextStartColor = viewState.primaryColorAlt;
                    headerTextMiddleColor = viewState.highlightColorAlt;
                }
                // updateRegistration() with null drops the listener for that id, so an old model's
                // observables stop triggering rebinds.
                updateRegistration(0, headerTextEndColor);
                updateRegistration(15, headerTextStartColor);
                updateRegistration(21, headerTextMiddleColor);

                // An absent observable leaves the color at 0, which as an ARGB int is fully
                // transparent.
                if (headerTextEndColor != null) {
                    headerTextEnd = headerTextEndColor.get();
                }

                if (headerTextStartColor != null) {
                    headerTextStart = headerTextStartColor.get();
                }

                if (headerTextMiddleColor != null) {
                    headerTextMiddle = headerTextMiddleColor.get();
                }
            }

            // 0x3001202 is bits 1, 9 and 12, the three titleText gradient colors.
            if ((flags & 0x3001202L) != 0L) {
                ObservableInt firstGradientColor = null;
                ObservableInt middleGradientColor = null;
                ObservableInt lastGradientColor = null;
                if (viewState != null) {
                    firstGradientColor = viewState.primaryColor;
                    middleGradientColor = viewState.highlightColor;
                    lastGradientColor = viewState.accentColor;
                }
                updateRegistration(1, firstGradientColor);
                updateRegistration(9, middleGradientColor);
                updateRegistration(12, lastGradientColor);

                if (firstGradientColor != null) {
                    firstGradient = firstGradientColor.get();
                }

                if (middleGradientColor != null) {
                    middleGradient = middleGradientColor.get();
                }

                if (lastGradientColor != null) {
                    lastGradient = lastGradientColor.get();
                }
            }

            // 0x3040004 is bits 2 and 18, the two levelContainer gradient colors.
            if ((flags & 0x3040004L) != 0L) {
                ObservableInt progressFillColor = null;
                ObservableInt progressTrackColor = null;
                if (viewState != null) {
                    progressFillColor = viewState.subscribedTextColor;
                    progressTrackColor = viewState.subscribedAccentColor;
                }
                updateRegistration(2, progressFillColor);
                updateRegistration(18, progressTrackColor);

                if (progressFillColor != null) {
                    progressFill = progressFillColor.get();
                }

                if (progressTrackColor != null) {
                    progressTrack = progressTrackColor.get();
                }
            }

            // 0x3000428 is bits 3, 5 and 10, the three ints passed to the statusDotView gradient.
            if ((flags & 0x3000428L) != 0L) {
                ObservableInt gradientCenterColor = null;
                ObservableInt gradientStartColor = null;
                ObservableInt gradientEndColor = null;
                if (viewState != null) {
                    gradientCenterColor = viewState.avatarSize;
                    gradientStartColor = viewState.secondaryTextColor;
                    gradientEndColor = viewState.titleColor;
                }
                updateRegistration(3, gradientCenterColor);
                updateRegistration(5, gradientStartColor);
                updateRegistration(10, gradientEndColor);

                if (gradientCenterColor != null) {
                    gradientCenter = gradientCenterColor.get();
                }

                if (gradientStartColor != null) {
                    gradientStart = gradientStartColor.get();
                }

                if (gradientEndColor != null) {
                    gradientEnd = gradientEndColor.get();
                }
            }

            if ((flags & 0x3000010L) != 0L) {
                if (viewState != null) {
                    isPaying = viewState.isSubscribed;
                }
                updateRegistration(4, isPaying);

                if (isPaying != null) {
                    paying = isPaying.get();
                }

                // The branch bits go only into the local flags, which end with this pass, so
                // pendingFlags is not changed.
                if ((flags & 0x3000010L) != 0L) {
                    if (paying) {
                        flags |= 0x8000000L;
                        flags |= 0x200000000L;
                        flags |= 0x800000000L;
                        flags |= 0x2000000000L;
                        flags |= 0x8000000000L;
                        flags |= 0x200000000000L;
                        flags |= 0x8000000000000L;
                    } else {
                        flags |= 0x4000000L;
                        flags |= 0x100000000L;
                        flags |= 0x400000000L;
                        flags |= 0x1000000000L;
                        flags |= 0x4000000000L;
                        flags |= 0x100000000000L;
                        flags |= 0x4000000000000L;
                    }
                }

                // Rotation in degrees: 0 when subscribed, 180 otherwise.
                arrowRotation = paying ? 0 : 180;
                // -1 is 0xFFFFFFFF, opaque white, and #99ffffff is white at alpha 0x99, about 60%.
                arrowTint = paying ? -1 : Color.parseColor("#99ffffff");
                // One color tints both levelIcon and levelText. It is white at alpha 0xcc, about
                // 80%, when subscribed, and black at the same alpha otherwise.
                levelColor = Color.parseColor(paying ? "#ccffffff" : "#cc000000");
                // Opaque dark gray card when subscribed, opaque white otherwise.
                cardColor = Color.parseColor(paying ? "#2A2A2A" : "#ffffff");
                // The drawable is loaded with the arrow's own context, so it resolves against that
                // view's theme.
                arrowDrawable = AppCompatResources.getDrawable(this.arrowIcon.getContext(),
                        paying ? R.drawable.premium_icon_arrowright_glod : R.drawable.public_new_back);

                // When the user is not subscribed, headerDrawable and medalDrawable stay null, and
                // the setters below pass that null to headerFrame and medalIcon.
                if (paying) {
                    headerDrawable = AppCompatResources.getDrawable(this.headerFrame.getContext(), R.drawable.me_head_subscription);
                }

                if (paying) {
                    medalDrawable = AppCompatResources.getDrawable(this.medalIcon.getContext(), R.drawable.icon_medal_gold);
                }
            }

            // Bit 6 reads vipSwitchOff. True sets avatarFrame to 8 (GONE) and
            // subscriptionContainer to 0 (VISIBLE), and false does the reverse, so exactly one of
            // the two is shown.
            if ((flags & 0x3000040L) != 0L) {
                ObservableBoolean ivAvatarStatusVal = null;
                boolean ivAvatarStatus = false;
                if (viewState != null) {
                    ivAvatarStatusVal = viewState.vipSwitchOff;
                }
                updateRegistration(6, ivAvatarStatusVal);

                if (ivAvatarStatusVal != null) {
                    ivAvatarStatus = ivAvatarStatusVal.get();
                }
                if ((flags & 0x3000040L) != 0L) {
                    if (ivAvatarStatus) {
                        flags |= 0x80000000L;
                        flags |= 0x20000000000000L;
                    } else {
                        flags |= 0x40000000L;
                        flags |= 0x10000000000000L;
                    }
                }

                ivallStartVis = ivAvatarStatus ? 8 : 0;
                ivSubscriptionVis = ivAvatarStatus ? 0 : 8;
            }

            // Bit 7 reads storageText for vipTitleText; it passes null through when unset.
            if ((flags & 0x3000080L) != 0L) {
                ObservableField<Spannable> observableField = null;
                if (viewState != null) {
                    observableField = viewState.storageText;
                }
                updateRegistration(7, observableField);

                if (observableField != null) {
                    tvVipTitleVal = observableField.get();
                }
            }
            // Bit 8 reads showTrialButton. True shows arrowIcon and false sets it GONE.
            if ((flags & 0x3000100L) != 0L) {
                ObservableBoolean ivVipStatusVal = null;
                boolean ivVipStatus = false;
                if (viewState != null) {
                    ivVipStatusVal = viewState.showTrialButton;
                }
                updateRegistration(8, ivVipStatusVal);

                if (ivVipStatusVal != null) {
                    ivVipStatus = ivVipStatusVal.get();
                }
                if ((flags & 0x3000100L) != 0L) {
                    if (ivVipStatus) {
                        flags |= 0x20000000000L;
                    } else {
                        flags |= 0x10000000000L;
                    }
                }

                ivArrowVis = ivVipStatus ? 0 : 8;
            }
            // Bit 11 reads cardBackground for the vipBadgeView background.
            if ((flags & 0x3000800L) != 0L) {
                ObservableField<Drawable> medalVipLevelVal = null;
                if (viewState != null) {
                    medalVipLevelVal = viewState.cardBackground;
                }
                updateRegistration(11, medalVipLevelVal);

                if (medalVipLevelVal != null) {
                    vipBadgeDrawable = medalVipLevelVal.get();
                }
            }
            // 0x3112000 is bits 13, 16 and 20, the three actionText gradient colors.
            if ((flags & 0x3112000L) != 0L) {
                ObservableInt rewardEndColor = null;
                ObservableInt rewardStartColor = null;
                ObservableInt rewardSecondColor = null;
                if (viewState != null) {
                    rewardEndColor = viewState.shadowAccentColor;
                    rewardStartColor = viewState.shadowHighlightColor;
                    rewardSecondColor = viewState.shadowTextColor;
                }
                updateRegistration(13, rewardEndColor);
                updateRegistration(16, rewardStartColor);
                updateRegistration(20, rewardSecondColor);

                if (rewardEndColor != null) {
                    rewardEnd = rewardEndColor.get();
                }

                if (rewardStartColor != null) {
                    rewardStart = rewardStartColor.get();
                }

                if (rewardSecondColor != null) {
                    rewardSecond = rewardSecondColor.get();
                }
            }
            // Bit 14 reads trialText for actionText.
            if ((flags & 0x3004000L) != 0L) {
                ObservableField<String> levelStartObs = null;
                if (viewState != null) {
                    levelStartObs = viewState.trialText;
                }
                updateRegistration(14, levelStartObs);

                if (levelStartObs != null) {
                    viewStateGetOpenVVip = levelStartObs.get();
                }
            }
            // Bit 17 passes storagePercent unchanged to setProgress(). The ProgressBar's max
            // decides the fill; with a max of 100, a value of 40 fills 40%.
            if ((flags & 0x3020000L) != 0L) {
                ObservableInt expProgressObs = null;
                if (viewState != null) {
                    expProgressObs = viewState.storagePercent;
                }
                updateRegistration(17, expProgressObs);

                if (expProgressObs != null) {
                    progressValVal = expProgressObs.get();
                }
            }
            // Bit 19 reads premiumText for subtitleText.
            if ((flags & 0x3080000L) != 0L) {
                ObservableField<String> vipLevelObs = null;
                if (viewState != null) {
                    vipLevelObs = viewState.premiumText;
                }
                updateRegistration(19, vipLevelObs);

                if (vipLevelObs != null) {
                    vipLevelVal = vipLevelObs.get();
                }
            }
            // Bit 22 reads headerAnimationShown. True shows loadingAnimation and false sets it
            // GONE.
            if ((flags & 0x3400000L) != 0L) {
                ObservableBoolean loadingVal = null;
                boolean loading = false;
                if (viewState != null) {
                    loadingVal = viewState.headerAnimationShown;
                }
                updateRegistration(22, loadingVal);

                if (loadingVal != null) {
                    loading = loadingVal.get();
                }
                if ((flags & 0x3400000L) != 0L) {
                    if (loading) {
                        flags |= 0x2000000000000L;
                    } else {
                        flags |= 0x1000000000000L;
                    }
                }

                expBarVis = loading ? 0 : 8;
            }

            // 0x3800010 is bit 23 (nickName) plus bit 4 (isSubscribed). The divider depends on
            // both, so the nickname is read here even when only the subscription changed.
            if ((flags & 0x3800010L) != 0L) {
                ObservableField<String> nicknameText = null;
                if (viewState != null) {
                    nicknameText = viewState.nickName;
                }
                updateRegistration(23, nicknameText);

                if (nicknameText != null) {
                    tvNicknameVal = nicknameText.get();
                }
                // TextUtils.isEmpty() treats null and zero-length text alike, so an unset nickName
                // counts as empty.
                isNicknameEmpty = TextUtils.isEmpty(tvNicknameVal);
                // The narrower mask 0x3800000 leaves out bit 4, so a subscription-only change
                // skips the nickname visibilities.
                if ((flags & 0x3800000L) != 0L) {
                    if (isNicknameEmpty) {
                        flags |= 0x80000000000L;
                        flags |= 0x80000000000000L;
                    } else {
                        flags |= 0x40000000000L;
                        flags |= 0x40000000000000L;
                    }
                }
                // Bit 0x400000000000 marks a non-empty nickname. The divider code after this block
                // tests it to decide whether the subscription must be read.
                if ((flags & 0x3800010L) != 0L) {
                    if (isNicknameEmpty) {
                        flags |= 0x800000000000L;
                    } else {
                        flags |= 0x400000000000L;
                    }
                }

                // With an empty nickname, medalText is shown and medalIcon and titleText are
                // hidden; otherwise it is the reverse.
                if ((flags & 0x3800000L) != 0L) {
                    medalTextVis = isNicknameEmpty ? 0 : 8;
                    nicknameVis = isNicknameEmpty ? 8 : 0;
                }
            }
        }

        // Each branch below assigns both before the divider code reads them.
        boolean hideDivider;
        boolean notPaying;
        // this bit is only set above when the nickname is not empty
        if ((flags & 0x400000000000L) != 0L) {
            // Reads isSubscribed again because, when only bit 23 is dirty, the bit 4 block above
            // was skipped and paying still holds its default of false.
            if (viewState != null) {
                isPaying = viewState.isSubscribed;
            }
            updateRegistration(4, isPaying);

            if (isPaying != null) {
                paying = isPaying.get();
            }

            if ((flags & 0x3000010L) != 0L) {
                if (paying) {
                    flags |= 0x8000000L;
                    flags |= 0x200000000L;
                    flags |= 0x800000000L;
                    flags |= 0x2000000000L;
                    flags |= 0x8000000000L;
                    flags |= 0x200000000000L;
                    flags |= 0x8000000000000L;
                } else {
                    flags |= 0x4000000L;
                    flags |= 0x100000000L;
                    flags |= 0x400000000L;
                    flags |= 0x1000000000L;
                    flags |= 0x4000000000L;
                    flags |= 0x100000000000L;
                    flags |= 0x4000000000000L;
                }
            }

            // notPaying replaces this true in the divider code, since this branch runs only for a
            // non-empty nickname.
            hideDivider = true;
            notPaying = !paying;
        } else {
            // For an empty nickname, or when there is no nickname work in this pass, the divider
            // stays hidden.
            hideDivider = true;
            notPaying = false;
        }

        // the divider is hidden when the nickname is empty or the user is not paying
        int dividerVis = 0;
        // For nickname "Ann" while subscribed, notPaying is false, so hideDivider is false and
        // dividerVis is 0 (VISIBLE). "Ann" while not subscribed gives 8 (GONE). An empty nickname
        // gives 8 whatever the subscription.
        if ((flags & 0x3800010L) != 0L) {
            if (!isNicknameEmpty) {
                hideDivider = notPaying;
            }
            if ((flags & 0x3800010L) != 0L) {
                if (hideDivider) {
                    flags |= 0x20000000L;
                } else {
                    flags |= 0x10000000L;
                }
            }

            dividerVis = hideDivider ? 8 : 0;
        }

        // Writes every value derived from isSubscribed at once.
        if ((flags & 0x3000010L) != 0L) {
            BackgroundBindingAdapter.setBackground(this.headerFrame, headerDrawable);
            ImageBindingAdapters.setCardBackgroundColor(this.memberCard, cardColor);
            ImageBindingAdapters.setImageTint(this.arrowIcon, arrowTint);
            DrawableBinder.setImageDrawable(this.arrowIcon, arrowDrawable);
            ImageBindingAdapters.setImageTint(this.levelIcon, levelColor);
            this.levelText.setTextColor(levelColor);
            DrawableBinder.setImageDrawable(this.medalIcon, medalDrawable);
            // View.setRotation() exists from API 11, so the call is gated on the SDK level
            // ViewDataBinding reports.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.arrowIcon.setRotation(arrowRotation);
            }
        }

        // Only a full bind (bit 25, from invalidateAll()) sets listeners and fixed tints. They do not depend
        // on the view model, so a view-model change leaves them in place. #80000000 is black at
        // 0x80/0xff, about 50% opacity.
        if ((flags & 0x2000000L) != 0L) {
            ViewStateUtils.setSafeClickListener(this.headerFrame, onAvatarClick);
            ViewStateUtils.setSafeClickListener(this.memberCard, onCardClick);
            ViewStateUtils.setSafeClickListener(this.settingsRow, onSettingsClick);
            ImageBindingAdapters.setImageTint(this.settingsIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.helpRow, onHelpClick);
            ImageBindingAdapters.setImageTint(this.helpIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.feedbackRow, onFeedbackClick);
            ImageBindingAdapters.setImageTint(this.feedbackIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.aboutRow, onAboutClick);
            ImageBindingAdapters.setImageTint(this.aboutIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.rewardRow, onRewardClick);
            ImageBindingAdapters.setImageTint(this.rewardIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.levelIcon, onVipClick);
            ViewStateUtils.setSafeClickListener(this.couponRow, onCouponClick);
            ImageBindingAdapters.setImageTint(this.couponIcon, Color.parseColor("#80000000"));
            ViewStateUtils.setSafeClickListener(this.medalText, onMedalClick);
        }

        // Each setter block from here on uses the same mask as the block that computed its value.
        if ((flags & 0x3400000L) != 0L) {
            this.loadingAnimation.setVisibility(expBarVis);
        }
        if ((flags & 0x3000428L) != 0L) {
            // The arguments are titleColor, secondaryTextColor and avatarSize, in that order (ids
            // 10, 5 and 3).
            GradientUtils.applyGradientBackground(this.statusDotView, gradientEnd, gradientStart, gradientCenter);
        }
        if ((flags & 0x3000040L) != 0L) {
            this.avatarFrame.setVisibility(ivallStartVis);
            this.subscriptionContainer.setVisibility(ivSubscriptionVis);
        }
        if ((flags & 0x3000800L) != 0L) {
            BackgroundBindingAdapter.setBackground(this.vipBadgeView, vipBadgeDrawable);
        }
        if ((flags & 0x3040004L) != 0L) {
            // Passes subscribedTextColor, then subscribedAccentColor, with a fixed 0 as the third
            // value.
            GradientUtils.applyGradientBackground(this.levelContainer, progressFill, progressTrack, 0);
        }
        if ((flags & 0x3000100L) != 0L) {
            this.arrowIcon.setVisibility(ivArrowVis);
        }
        if ((flags & 0x3000080L) != 0L) {
            TextBindingAdapter.setText(this.vipTitleText, tvVipTitleVal);
        }
        if ((flags & 0x3020000L) != 0L) {
            this.expProgress.setProgress(progressValVal);
        }
        // Runs for bit 23, 24 or 25 but not for bit 4, so a subscription change leaves the
        // nickname text and these visibilities alone.
        if ((flags & 0x3800000L) != 0L) {
            this.medalIcon.setVisibility(nicknameVis);
            this.medalText.setVisibility(medalTextVis);
            TextBindingAdapter.setText(this.titleText, tvNicknameVal);
            this.titleText.setVisibility(nicknameVis);
        }
        if ((flags & 0x3001202L) != 0L) {
            // titleText gets its text and this gradient under separate masks, so a color change
            // does not reset the text.
            GradientUtils.applyTextGradient(this.titleText, firstGradient, middleGradient, lastGradient);
        }
        if ((flags & 0x3800010L) != 0L) {
            // Uses the wider mask with bit 4, matching the block where dividerVis was computed.
            this.dividerView.setVisibility(dividerVis);
        }
        if ((flags & 0x3080000L) != 0L) {
            TextBindingAdapter.setText(this.subtitleText, vipLevelVal);
        }
        if ((flags & 0x3208001L) != 0L) {
            // The gradient order is primaryColorAlt, highlightColorAlt, accentColorAlt (ids 15, 21
            // and 0).
            GradientUtils.applyTextGradient(this.subtitleText, headerTextStart, headerTextMiddle, headerTextEnd);
        }
        if ((flags & 0x3004000L) != 0L) {
            TextBindingAdapter.setText(this.actionText, viewStateGetOpenVVip);
        }
        if ((flags & 0x3112000L) != 0L) {
            // The gradient order is shadowTextColor, shadowHighlightColor, shadowAccentColor (ids
            // 20, 16 and 13).
            GradientUtils.applyTextGradient(this.actionText, rewardSecond, rewardStart, rewardEnd);
        }
    }

    /**
     * Tells the framework whether executeBindings() has work. It is true while any bit is set,
     * including the full-bind bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for a full rebind: the next pass refreshes every view, attaches the listeners and fixed
     * tints, and re-registers all 24 observables.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending bits are dropped. Nothing is lost,
            // because bit 25 is in every mask in executeBindings(). It refreshes every view and also installs
            // the listeners.
            pendingFlags = 0x2000000L;
        }
        requestRebind();
    }
    //endregion

}//binding/UserCenterBinding
