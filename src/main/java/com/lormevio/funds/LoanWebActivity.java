/*
 * Web screen that shows the title and loads the URL carried in its Intent extras.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zfdk.credit.R;

public class LoanWebActivity extends BaseActivity {

    public static void launch(Context context, String title, String url) {
        context.startActivity(createIntent(context, LoanWebActivity.class, title, url));
    }

    /**
     * Takes the screen class so that subclasses start themselves with the same extras and inherit
     * this onCreate.
     */
    protected static Intent createIntent(Context context, Class<?> screen, String title, String url) {
        return new Intent(context, screen).putExtra("PARAM_TITLE", title).putExtra("PARAM_URL", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page starts loading as soon as the screen is created.
        setContentView(R.layout.activity_loan_web);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("PARAM_TITLE"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("PARAM_URL"));
    }
}
