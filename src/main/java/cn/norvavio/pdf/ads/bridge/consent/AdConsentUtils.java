package cn.norvavio.pdf.ads.bridge.consent;

import android.content.Context;

import ad.priority.AdNetwork;
import cn.norvavio.business.BusinessAdManager;
import cn.norvavio.pdf.ads.bridge.AdSource;
import consent.ConsentManager;

import com.google.ads.consent.ConsentStatus;

/**
 * The user's ad consent per ad source, kept by ConsentManager under the source's network.
 * Sources of networks the app does not serve (TT, Baidu, GDT) have no consent.
 */
public final class AdConsentUtils {

    private AdConsentUtils() {
    }

    private static AdNetwork network(AdSource source) {
        switch (source) {
            case GOOGLE:
                return AdNetwork.AdMob.INSTANCE;
            case FACEBOOK:
                return AdNetwork.Facebook.INSTANCE;
            case MoPub:
                return AdNetwork.MoPub.INSTANCE;
            case S2S:
                return AdNetwork.S2S.INSTANCE;
            default:
                return null;
        }
    }

    public static ConsentStatus getConsentStatus(Context context, AdSource source) {
        // The SDK's set-up turns an unknown consent into its default first.
        BusinessAdManager.ensureInit();
        AdNetwork network = network(source);
        return network == null ? ConsentStatus.UNKNOWN
                : ConsentManager.getConsentStatus(context, network);
    }

    public static void setConsentStatus(Context context, AdSource source, ConsentStatus status) {
        AdNetwork network = network(source);
        if (network != null) {
            ConsentManager.setConsentStatus(context, network, status);
        }
    }

    public static boolean isPersonalized(Context context, AdSource source) {
        return getConsentStatus(context, source) == ConsentStatus.PERSONALIZED;
    }
}
