/*
 * Identifies the device's current default input method by reading the secure default-input-method
 * setting through the view's context and matching the start of that value against a fixed chain of
 * package prefixes, yielding one enum constant. Matching is first-hit in branch order, so a longer
 * prefix wins only when it is tested before a shorter prefix it begins with, as the nested checks
 * in one branch show. A null view, an absent setting or an unmatched value all give the unknown
 * constant. The special_inputType array is a fixed subset kept beside the enum; nothing shown here
 * reads it.
 */
package app.input;

import android.provider.Settings;
import android.view.View;

public enum InputMethodType {
    /**
     * Fallback result of getInputMethodType for a null view, a null setting value, or a value that
     * no prefix matches.
     */
    InputMethodType_unknown,
    InputMethodType_swype,
    InputMethodType_gokeyboard,
    InputMethodType_swiftKey,
    InputMethodType_atok,
    InputMethodType_nfx,
    InputMethodType_googlejapanese,
    InputMethodType_baiduinput,
    InputMethodType_baidupadinput,
    InputMethodType_sogouinput,
    InputMethodType_iflytek,
    InputMethodType_simeji,
    InputMethodType_motorola,
    InputMethodType_hangulkeyboard,
    InputMethodType_diopencn,
    InputMethodType_samsung,
    InputMethodType_atokmobile,
    InputMethodType_googlekorean,
    InputMethodType_sonyericsson,
    InputMethodType_huawei,
    InputMethodType_meizu,
    InputMethodType_smartkeyboard,
    InputMethodType_qqpinyin,
    InputMethodType_chubao,
    InputMethodType_lime,
    InputMethodType_googlelatin,
    InputMethodType_slideit,
    InputMethodType_aitype,
    InputMethodType_scutgpen,
    InputMethodType_openwnneasy,
    InputMethodType_perfect,
    InputMethodType_more,
    InputMethodType_googlepinyin,
    InputMethodType_multiling,
    InputMethodType_tswipepro,
    InputMethodType_asus_xt9,
    InputMethodType_asus,
    InputMethodType_baiduinput_mz,
    InputMethodType_nokia,
    InputMethodType_ginger,
    InputMethodType_fleksy,
    InputMethodType_germanKeyboard,
    InputMethodType_baiduinput_huawei,
    InputMethodType_baiduinput_mi,
    ;

    /**
     * Five constants gathered for callers to test membership against; their order here is
     * unrelated to the declaration order of the enum, and getInputMethodType neither reads nor
     * returns anything based on this array.
     */
    public final static InputMethodType[] special_inputType = new InputMethodType[] {
            InputMethodType.InputMethodType_baiduinput_mz, InputMethodType.InputMethodType_baiduinput, InputMethodType.InputMethodType_simeji,
            InputMethodType.InputMethodType_samsung, InputMethodType.InputMethodType_googlepinyin};

    /**
     * The setting is read again on every call with nothing cached, so a change of default keyboard
     * shows on the next call. Its value is a component name, a package then a slash and a class,
     * so startsWith on a bare package prefix matches every class within that package.
     */
    static public InputMethodType getInputMethodType(View view)
    {
        // The view is needed only for its context, which supplies the content resolver used to
        // read the setting.
        if(view == null)
            return InputMethodType_unknown;
        String curMethod = Settings.Secure.getString(view.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Settings.Secure.getString returns null when the setting is not present, which would
        // otherwise fail on startsWith below.
        if(curMethod == null)
            return InputMethodType_unknown;

        if (curMethod.startsWith("com.swype.android.inputmethod") ||curMethod.startsWith("com.nuance.swype"))
        {
            return InputMethodType_swype;
        }
        else if (curMethod.startsWith("com.nuance.swype.nokia"))
        {
            return InputMethodType_nokia;
        }
        else if (curMethod.startsWith("com.jb.gokeyboard") || curMethod.startsWith("com.jb.emoji.gokeyboard"))
        {
            return InputMethodType_gokeyboard;
        }
        else if (curMethod.startsWith("com.touchtype.swiftkey"))
        {
            return InputMethodType_swiftKey;
        }
        else if (curMethod.startsWith("com.justsystems.atokmobile.service"))
        {
            return InputMethodType_atok;
        }
        else if (curMethod.startsWith("com.sony.nfx.inputmethod"))
        {
            return InputMethodType_nfx;
        }
        else if (curMethod.startsWith("com.google.android.inputmethod.japanese"))
        {
            return InputMethodType_googlejapanese;
        }
        else if (curMethod.startsWith("com.baidu.input"))
        {
        	// The outer prefix also matches the variant packages that add a suffix to it, so those
        	// suffixed forms are tested first here; for example a value that begins with the outer
        	// prefix plus "_mi" returns the _mi constant, while the outer prefix directly followed
        	// by "/" falls through to the plain constant.
        	if(curMethod.startsWith("com.baidu.input_mz"))
        	{
        		return InputMethodType_baiduinput_mz;
        	}else if(curMethod.startsWith("com.baidu.input_huawei"))
        	{
        		return InputMethodType_baiduinput_huawei;
        	}else if(curMethod.startsWith("com.baidu.input_mi"))
        	{
        		return InputMethodType_baiduinput_mi;
        	}
        	else
        	{
        		return InputMethodType_baiduinput;
        	}
        }
        else if (curMethod.startsWith("com.baidu.padinput"))
        {
            return InputMethodType_baidupadinput;
        }
        else if (curMethod.startsWith("com.sohu.inputmethod.sogou"))
        {
            return InputMethodType_sogouinput;
        }
        else if (curMethod.startsWith("com.iflytek.inputmethod"))
        {
            return InputMethodType_iflytek;
        }
        else if (curMethod.startsWith("com.adamrocker.android.input.simeji"))
        {
            return InputMethodType_simeji;
        }
        else if (curMethod.startsWith("com.motorola.inputmethod.entry"))
        {
            return InputMethodType_motorola;
        }
        else if (curMethod.startsWith("com.socialnmobile.hangulkeyboard"))
        {
            return InputMethodType_hangulkeyboard;
        }
        else if (curMethod.startsWith("com.diotek.ime.diopencn"))
        {
            return InputMethodType_diopencn;
        }
        else if (curMethod.startsWith("com.samsung.inputmethod") || curMethod.startsWith("com.sec.android.inputmethod/.SamsungKeypad"))
        {
            return InputMethodType_samsung;
        }
        else if (curMethod.startsWith("com.justsystems.atokmobile.tv.service"))
        {
            return InputMethodType_atokmobile;
        }
        else if (curMethod.startsWith("com.google.android.inputmethod.korean"))
        {
            return InputMethodType_googlekorean;
        }
        else if (curMethod.startsWith("com.sonyericsson.textinput"))
        {
            return InputMethodType_sonyericsson;
        }
        else if (curMethod.startsWith("com.huawei.inputmethod.hwpal"))
        {
            return InputMethodType_huawei;
        }
        else if (curMethod.startsWith("com.meizu.input"))
        {
            return InputMethodType_meizu;
        }
        else if (curMethod.startsWith("net.cdeguet.smartkeyboard"))
        {
            return InputMethodType_smartkeyboard;
        }
        else if (curMethod.startsWith("com.cootek.smartinput"))
        {
            return InputMethodType_chubao;
        }
        else if (curMethod.startsWith("com.tencent.qqpinyin"))
        {
            return InputMethodType_qqpinyin;
        }
        else if (curMethod.startsWith("net.toload.main"))
        {
            return InputMethodType_lime;
        }
        else if (curMethod.startsWith("com.google.android.inputmethod.latin"))
        {
            return InputMethodType_googlelatin;
        }
        else if (curMethod.startsWith("com.dasur.slideit.vt.lite"))
        {
            return InputMethodType_slideit;
        }
        else if (curMethod.startsWith("com.aitype.android"))
        {
            return InputMethodType_aitype;
        }
        else if (curMethod.startsWith("net.hciilab.scutgPen.IME"))
        {
            return InputMethodType_scutgpen;
        }
        else if (curMethod.startsWith("jp.ne.neko.freewing"))
        {
            return InputMethodType_openwnneasy;
        }
        else if (curMethod.startsWith("free.inputmethod.latin.perfectkeyboard"))
        {
            return InputMethodType_perfect;
        }
        else if (curMethod.startsWith("com.insyde.ime"))
        {
            return InputMethodType_more;
        }
        else if (curMethod.startsWith("com.google.android.inputmethod.pinyin"))
        {
            return InputMethodType_googlepinyin;
        }
        else if (curMethod.startsWith("com.klye.ime.latin"))
        {
            return InputMethodType_multiling;
        }
        else if (curMethod.startsWith("com.thaicomcenter.android.tswipepro"))
        {
            return InputMethodType_tswipepro;
        }
        else if (curMethod.startsWith("com.nuance.xt9.input/.IME"))
        {
            return InputMethodType_asus_xt9;
        }
        else if (curMethod.startsWith("com.asus.ime/.IME"))
        {
            return InputMethodType_asus;
        }
        else if (curMethod.startsWith("com.gingersoftware.android.keyboard"))
        {
            return InputMethodType_ginger;
        }
        else if (curMethod.startsWith("com.syntellia.fleksy"))
        {
            return InputMethodType_fleksy;
        }
        else if (curMethod.startsWith("de.ubuntix.android.mygermankeyboard/.MyGermanKeyboard"))
        {
            return InputMethodType_germanKeyboard;
        }

        // Reached when no prefix in the chain matched the setting value.
        return InputMethodType_unknown;
    }
}
