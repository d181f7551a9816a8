/*
 * Lists each account in a JSON array passed as an Intent extra, adding one padded TextView per
 * entry to a vertical list.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.data.GjjQueryData;
import com.lormevio.utils.JsonUtil;
import com.lormevio.utils.Utility;
import com.zfdk.credit.R;

public class GjjQueryDetailActivity extends BaseActivity {

    public static Intent createIntent(Context context, String json, int businessType) {
        return new Intent(context, GjjQueryDetailActivity.class).putExtra("PARAM_DATA_JSON", json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_query_detail);
        LinearLayout list = (LinearLayout) findViewById(R.id.gjj_detail_list);
        int padding = Utility.dip2px(this, 16);
        // JsonUtil.parseList turns the extra into GjjQueryData objects, and each one becomes a row
        // in the layout.
        for (GjjQueryData data : JsonUtil.parseList(getIntent().getStringExtra("PARAM_DATA_JSON"), GjjQueryData.class)) {
            TextView item = new TextView(this);
            // Left, top and right share the same padding and the bottom gets 0, so rows stack with
            // a gap above each.
            item.setPadding(padding, padding, padding, 0);
            // The format string takes seven arguments in this order, with balUpdateDate read
            // straight from its public field.
            item.setText(getString(R.string.gjj_detail_item, data.getTitle(), data.getCaccount(), data.getCbalance(),
                    data.getCpay(), data.balUpdateDate, data.getCstate(), data.getCworkunitname()));
            list.addView(item);
        }
    }
}
