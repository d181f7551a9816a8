/*
 * Collects city, account and password, posts them to the bind-account URL through NetManager, and
 * on success announces the new account on the bus and closes. The three Intent builders chain,
 * each adding one extra, so a guide intent also carries the city and the business type; onCreate
 * reads them back to prefill the city and retitle the screen.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.busevents.AccountRefreshEvent;
import com.lormevio.busevents.ChangeAccountEvent;
import com.lormevio.common.BusProvider;
import com.lormevio.data.ErrorGuideItem;
import com.lormevio.data.RequestMsg;
import com.lormevio.nets.NetManager;
import com.lormevio.nets.RequestCallback;
import com.lormevio.utils.UrlConfig;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zfdk.credit.R;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    private EditText cityInput;
    private EditText accountInput;
    private EditText passwordInput;
    private int businessType;

    /**
     * Without this extra, onCreate falls back to business type 0.
     */
    public static Intent createIntent(Context context, int businessType) {
        return new Intent(context, AddAccountActivity.class).putExtra("PARAM_BUSINESS_TYPE", businessType);
    }

    public static Intent createCityIntent(Context context, String cityCode, int businessType) {
        return createIntent(context, businessType).putExtra("PARAM_CITY_CODE", cityCode);
    }

    /**
     * ErrorGuideItem is Serializable, so the whole item rides in the extra and onCreate casts it
     * back.
     */
    public static Intent createGuideIntent(Context context, String cityCode, int businessType, ErrorGuideItem item) {
        return createCityIntent(context, cityCode, businessType).putExtra("PARAM_GUIDE_ITEM", item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        businessType = getIntent().getIntExtra("PARAM_BUSINESS_TYPE", 0);
        cityInput = (EditText) findViewById(R.id.add_account_city);
        accountInput = (EditText) findViewById(R.id.add_account_account);
        passwordInput = (EditText) findViewById(R.id.add_account_password);
        // A missing city extra gives null, which leaves the field empty.
        cityInput.setText(getIntent().getStringExtra("PARAM_CITY_CODE"));
        ErrorGuideItem item = (ErrorGuideItem) getIntent().getSerializableExtra("PARAM_GUIDE_ITEM");
        if (item != null) {
            ((TextView) findViewById(R.id.add_account_title)).setText(item.getCbtnname());
        }
        findViewById(R.id.add_account_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // City and account are trimmed and declared final so the callback can use them; the
        // password is sent exactly as typed.
        final String cityCode = cityInput.getText().toString().trim();
        final String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // All three fields are required; if one is empty, a single toast shows and no request is
        // sent.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.add_account_empty));
            return;
        }
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("addressCode", cityCode);
        params.add("caccount", account);
        params.add("password", password);
        params.add("businessType", String.valueOf(businessType));
        showProgressDialog();
        // NetManager delivers the result on the main thread, so the callback may dismiss the
        // dialog and show toasts directly.
        NetManager.request(this, UrlConfig.getInstance().getBindAccountUrl(), params, new RequestCallback() {
            @Override
            public void onResult(RequestMsg msg) {
                dismissProgressDialog();
                if (msg.getCode() == 1) {
                    // Otto dispatches on the posting thread, so subscribers learn the new account
                    // before the refresh, and both happen before the screen finishes.
                    BusProvider.getInstance().post(new ChangeAccountEvent(businessType, account, cityCode));
                    BusProvider.getInstance().post(new AccountRefreshEvent());
                    finish();
                } else {
                    // An empty desc falls back to the friendly error text.
                    showToastOrDefault(msg.getDesc(), R.string.gjj_friendly_error_toast);
                }
            }
        });
    }
}
