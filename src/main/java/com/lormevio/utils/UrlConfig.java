/*
 * Holds one lazily built instance whose base URL is read from the string resource once, under a
 * lock. Each getter returns that base followed by a fixed path. The paths are joined with no
 * separator, so the base needs a trailing slash for base + "account/info" to form a proper path.
 */
package com.lormevio.utils;

import com.lormevio.funds.LormevioFund;
import com.zfdk.credit.R;

// The backend's URLs, under the base URL that the setting base_url gives.
public class UrlConfig {

    private static UrlConfig instance;
    private final String baseUrl;

    private UrlConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static synchronized UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig(LormevioFund.getInstance().getString(R.string.base_url));
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAccountInfoUrl() {
        return baseUrl + "account/info";
    }

    public String getAccountInfoByIdUrl() {
        return baseUrl + "account/infoById";
    }

    public String getRefreshAccountUrl() {
        return baseUrl + "account/refresh";
    }

    public String getBindAccountUrl() {
        return baseUrl + "account/bind";
    }

    // the city code is appended
    public String getCaptchaImageUrl() {
        return baseUrl + "captcha?addressCode=";
    }

    public String getRemindUrl() {
        return baseUrl + "remind";
    }
}
