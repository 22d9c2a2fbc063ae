/*
 * Exposes the privacy policy and user agreement URLs through the routed IUserConfigService
 * interface. Both come from PrivacyPolicyHelper.INSTANCE: the user policy URL answers
 * getPrivacyPolicyUrl and the service terms URL answers getUserAgreementUrl. init does nothing.
 */
package cn.norvavio.pdf.user.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IUserConfigService;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/user/global/config/service")
public class UserConfigServiceImpl implements IUserConfigService {

	@Override
	public void init(Context context) {

	}

	@Override
	public String getPrivacyPolicyUrl() {
		return PrivacyPolicyHelper.INSTANCE.getUserPolicyUrl();
	}

	@Override
	public String getUserAgreementUrl() {
		return PrivacyPolicyHelper.INSTANCE.getServiceTermsUrl();
	}
}
