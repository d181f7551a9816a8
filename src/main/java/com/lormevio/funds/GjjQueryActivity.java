/*
 * Loads account details from the server on a worker thread and shows each returned account as a
 * page of a ViewPager with page dots. Once accounts arrive it also fetches banner and loan
 * advertisement lists. Pull-to-refresh, the per-page refresh buttons and a ChangeAccountEvent all
 * lead to loadAccountData. That method blocks a background thread on a RequestTask until
 * requestAccountInfo's callback has stored businessType, maintainFlag, parseState and accountList.
 * A separate path, requestRefresh, asks the server to update the account; it may open a captcha
 * dialog or error-guide dialogs, and on success reloads account data after a delay. Scroll
 * position drives the content scrim alpha, the status bar color and the toolbar opacity, using the
 * contentHeight and scrollRange values that updateScrollRange recomputes.
 */
package com.lormevio.funds;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.adapter.BannerPagerAdapter;
import com.lormevio.apiservice.ApiService;
import com.lormevio.apiservice.HomeApiService;
import com.lormevio.busevents.AccountRefreshEvent;
import com.lormevio.busevents.ChangeAccountEvent;
import com.lormevio.busevents.UserRefreshEvent;
import com.lormevio.common.BusProvider;
import com.lormevio.common.StatUtil;
import com.lormevio.data.DetailAdvertisementModel;
import com.lormevio.data.DetailGjjloanAdvertisementModel;
import com.lormevio.data.ErrorGuideItem;
import com.lormevio.data.GjjHomeEntryItemData;
import com.lormevio.data.GjjLoginConfig;
import com.lormevio.data.GjjQueryData;
import com.lormevio.data.GjjUserData;
import com.lormevio.data.GroupModel;
import com.lormevio.data.LoanListItemData;
import com.lormevio.data.RequestMsg;
import com.lormevio.data.UniversalModel;
import com.lormevio.nets.NetManager;
import com.lormevio.nets.RequestCallback;
import com.lormevio.nets.RequestTask;
import com.lormevio.retrofit.RetrofitClient;
import com.lormevio.retrofit.subscriber.ApiSubscriber;
import com.lormevio.rx.RxUtil;
import com.lormevio.rx.rxlife.event.LifeEvent;
import com.lormevio.ui.BalanceAnimHelper;
import com.lormevio.ui.LormevioSwitchTitle;
import com.lormevio.ui.ErrorGuideDialog;
import com.lormevio.ui.PullRefreshLayout.CircleProgressBar;
import com.lormevio.ui.PullRefreshLayout.PullStretchLayout;
import com.lormevio.ui.PullRefreshLayout.PullZoomContentClient;
import com.lormevio.ui.PullRefreshLayout.PullZoomRefreshLayout;
import com.lormevio.ui.dialog.AccountUpdateDialog;
import com.lormevio.ui.dialog.RefreshProgressDialog;
import com.lormevio.ui.guide.GuideHelper;
import com.lormevio.ui.listener.OnItemClickListener;
import com.lormevio.ui.viewpager.AdaptiveViewPager;
import com.lormevio.utils.CollectionUtil;
import com.lormevio.utils.DateUtil;
import com.lormevio.utils.JsonUtil;
import com.lormevio.utils.LoanRateUtil;
import com.lormevio.utils.SpUtil;
import com.lormevio.utils.StringUtil;
import com.lormevio.utils.UniversalHelper;
import com.lormevio.utils.UrlConfig;
import com.lormevio.utils.Utility;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zfdk.credit.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GjjQueryActivity extends BaseActivity implements View.OnClickListener, PullZoomContentClient {

    /**
     * Bound to the main looper. The worker thread started by loadAccountData and the delayed steps
     * after a refresh post through it, so that every view change runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Toolbar toolbar;
    private View refreshShadow;

    private String cityCode;
    private String addressName;
    /**
     * Sent with every account and refresh request, and overwritten with the server's
     * "businessType" on each successful account load. An intent value of -1 is replaced by
     * getDefaultBusinessType in handleIntent.
     */
    private int businessType = 0;
    /**
     * Holds the raw JSON text of the last non-empty "list" array, is set to "" when the server
     * returns no list, and stays null until the first successful load. onClick passes it unchanged
     * to the payment detail screen.
     */
    private String businessDataJson;
    /**
     * Read from each successful account load. A refresh without a captcha code checks it: when
     * true, refreshAccount's request uses showProgressDialog and a type 2 reload instead of the
     * RefreshProgressDialog and a type 1 reload.
     */
    private boolean hasSpecialFlag = false;
    /**
     * When true, refreshAccount shows the reminder dialog instead of sending a refresh request.
     * The same value is passed to the pager adapter as refreshEnabled, which picks the refresh
     * icon and shows the maintain notice icon.
     */
    private boolean maintainFlag = false;
    private String maintainHint;
    /**
     * Only the values "0" and "-1" make showAccountData show parseStateDesc in the tip with its
     * arrow; any other value, including null before the first load, hides both.
     */
    private String parseState;
    private String parseStateDesc;
    private String accountId;
    private FrameLayout bannerLayout;
    private LormevioSwitchTitle loanTitle;
    private LinearLayout loanList;
    private LinearLayout gjjLoanList;
    private FrameLayout loanLayout;

    private TextView parseStateTip;
    private ImageView parseStateArrow;
    private PullZoomRefreshLayout refreshLayout;
    private ViewPager advertisingPager;
    private BannerPagerAdapter bannerAdapter;
    
    private LinearLayout accountPagerDots;
    private AdaptiveViewPager accountPager;
    private AccountPagerAdapter accountPagerAdapter;

    /**
     * Set from the intent. When true, the first successful load triggers refreshAccount on its
     * own, and the refresh listener then shows the data without animation.
     */
    private boolean autoUpdateAccount = false;
    /**
     * Defaults to true when the intent lacks the extra. After an automatic refresh completes, it
     * makes the activity finish.
     */
    private boolean autoUpdateBackAccount = true;
    /**
     * Cleared only in the auto-update branch of requestAccountData, so the automatic refresh fires
     * once per activity instance. Without auto-update it stays true and the guide counter logic
     * runs after every successful load.
     */
    private boolean showGuide = true;
    private FrameLayout topContent;
    private TextView mBalanceAnimView;
    /**
     * One RefreshProgressDialog instance is reused for every refresh. finishProgress on it later
     * calls refreshListener.
     */
    private RefreshProgressDialog dialog;

    /**
     * Cleared and then replaced by a freshly parsed list on each successful load, so code must not
     * keep a reference to an older list. The pager adapter copies whatever it is given.
     */
    private List<GjjQueryData> accountList = new ArrayList<>();
    private AccountUpdateDialog accountUpdateDialog;
    /**
     * Stays true until showAccountData runs once. While true, a failed load or a start without
     * network still recomputes the scroll range so scrolling works on an empty screen.
     */
    private boolean firstLoad = true;
    /**
     * One third of contentHeight; scrolling past it switches the status bar color.
     */
    private int scrollRange;
    /**
     * Guards requestRefresh against a second concurrent refresh. It is set before the request is
     * sent and cleared as the first thing in its callback.
     */
    private boolean loading =  false;

    private View detailPanel;
    private View bottomLayout;
    /**
     * Both flags cache the last applied look, so the scroll listener changes colors and elevation
     * only when a threshold is crossed, not on every scroll event.
     */
    private boolean toolbarOpaque = false;
    private boolean statusBarDark = false;
    private View contentScrim;
    /**
     * Measured height of the detail panel minus the action bar height. It is the threshold for
     * full scrim alpha and for the opaque toolbar.
     */
    private int contentHeight;

    /**
     * Lets AccountPagerAdapter reach refreshAccount without holding the activity's refresh logic
     * itself.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * The account load in progress, if any. A non-forced load is rejected while it exists and is
     * not done. A forced load or onDestroy cancels it.
     */
    private RequestTask<Integer> accountRequest;
    /**
     * The latest refresh request. Cancelling the progress dialog finishes it so that its callback
     * returns early.
     */
    private RequestTask<Integer> refreshRequest;
    /**
     * Captcha image URL built by the latest showLoginDialog call.
     */
    private String loginUrl;
    private EditText captchaInput;
    private SimpleDraweeView captchaImage;
    private TextView loginSubmit;
    private Dialog loginDialog;

    // Called once the progress dialog has finished after a successful refresh
    private RefreshProgressDialog.FinishListener refreshListener = new RefreshProgressDialog.FinishListener() {
        @Override
        public void onFinish() {
            // The success toast and closing of the captcha dialog happen here, after the progress
            // animation, rather than when the server replied.
            showToast(getString(R.string.gjj_refresh_successs));
            dismissLoginDialog();
            // With auto-update the balance animation is skipped. Because autoUpdateBackAccount
            // defaults to true, such a launch normally closes right after the refreshed data is
            // shown.
            if (autoUpdateAccount) {
                showAccountData(businessType, false);
                if (autoUpdateBackAccount) {
                    finish();
                }
            } else {
                showAccountData(businessType, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleIntent must run before initToolbar and initViews. The toolbar uses businessType,
        // and the autoRefresh started in initViews sends accountId and cityCode from the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_query);
        handleIntent(getIntent());

        // Raises both connect and read timeouts on NetManager's client to 81000 ms for as long as
        // this screen lives. onDestroy sets them back to 30000 ms, which affects any other request
        // using that client.
        NetManager.getHttpClient().setConnectTimeout(81000, TimeUnit.MILLISECONDS);
        NetManager.getHttpClient().setReadTimeout(81000, TimeUnit.MILLISECONDS);
        initToolbar();
        initViews();
    }

    /**
     * A null intent leaves the field defaults in place: no account id or city code, no
     * auto-update, and businessType 0.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            accountId = intent.getStringExtra("PARAM_USER_ACCOUNT_ID");
            cityCode = intent.getStringExtra("PARAM_USER_CITY_CODE");
            autoUpdateAccount = intent.getBooleanExtra("PARAM_AUTO_UPDATE_ACCOUNT", false);
            autoUpdateBackAccount = intent.getBooleanExtra("PARAM_AUTO_UPDATE_BACK_ACCOUNT", true);
            businessType = intent.getIntExtra("PARAM_DEFAULT_BUSINESS_TYPE", -1);

            // -1 is the sentinel for a missing extra; for example, an intent from createIntent
            // with businessType 1 keeps 1, while one without the extra falls back to the stored
            // current type.
            if (businessType == -1) {
                businessType = getDefaultBusinessType();
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (businessType == 0) {
            toolbar.setTitle("");
        } else if (businessType == 1) {
            toolbar.setTitle("");
        } else {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
    }

    /**
     * Does nothing without network. The subscription is tied to the DESTROY life event and ignores
     * a null or empty group, so the banner stays hidden when there is no content.
     */
    private void loadBannerAds() {
        if(isNetworkAvailable()) {
            RetrofitClient.getInstance().create(ApiService.class)
                    .getLocationContent("detail_banner")
                    .compose(bindUntilEvent(LifeEvent.DESTROY))
                    .compose(RxUtil.<GroupModel>applySchedulers())
                    .subscribe(new ApiSubscriber<GroupModel>() {
                        @Override
                        public void onSuccess(GroupModel groupModel, String s) {
                            if (groupModel != null
                                    && groupModel.contents != null
                                    && groupModel.contents.size() > 0) {
                                showBanner(groupModel.contents);
                            }
                        }
                    });
        }
    }

    /**
     * Pads small lists so the pager has several pages. One item gives 4 views (the same item four
     * times), 2 items give 4 views (A B A B), 3 items give 6, and 4 or more are used as they are.
     * Each copy is a new view because one View cannot sit in two places. The adapter is replaced
     * on every call.
     */
    private void showBanner(final List<UniversalModel> contents) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++)
            views.add(createBannerView(contents.get(i)));
        if (views.size() == 1) {
            views.add(createBannerView(contents.get(0)));
            views.add(createBannerView(contents.get(0)));
            views.add(createBannerView(contents.get(0)));
        } else if(views.size() == 2 || views.size() == 3){
            for (int i = 0; i < contents.size(); i++) {
                views.add(createBannerView(contents.get(i)));
            }
        }
        bannerAdapter = new BannerPagerAdapter(views);
        advertisingPager.setAdapter(bannerAdapter);

        // The 600 ms fade-in runs only the first time the banner becomes visible; later reloads
        // swap pages without animating.
        if(bannerLayout.getVisibility() != View.VISIBLE) {
            bannerLayout.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bannerLayout, "alpha", 0f, 1f);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.setDuration(600);
            alphaAnimator.start();
        }
    }

    /**
     * The list is cleared before new items are added, so repeated successful loads replace the
     * entries instead of appending duplicates. Only this list asks addLoanItems for the fade-in of
     * the loan block.
     */
    private void loadGjjLoanAds() {
        if(isNetworkAvailable()) {
            RetrofitClient.getInstance()
                    .create(HomeApiService.class)
                    .getDetailGjjloanAdervertisement(Utility.buildRequestParams("10001"))
                    .compose(bindUntilEvent(LifeEvent.DESTROY))
                    .compose(RxUtil.<DetailGjjloanAdvertisementModel>applySchedulers())
                    .subscribe(new ApiSubscriber<DetailGjjloanAdvertisementModel>() {
                        @Override
                        public void onSuccess(DetailGjjloanAdvertisementModel detailGjjloanAdvertisementModel, String s) {
                            gjjLoanList.removeAllViews();
                            List<LoanListItemData> loanProDtos = detailGjjloanAdvertisementModel.loanProDtos;
                            if(CollectionUtil.isNotEmpty(loanProDtos)) {
                                addLoanItems(loanProDtos, gjjLoanList, true);
                            }
                        }
                    });
        }
    }

    /**
     * The ispeedorder list may be null or empty. addLoanItems then adds nothing, leaving this tab
     * blank after the clear.
     */
    private void loadLoanAds() {
        if(isNetworkAvailable()) {
            RetrofitClient.getInstance().create(HomeApiService.class)
                    .getDetailAdervertisement(Utility.buildDefaultRequestParams())
                    .compose(bindUntilEvent(LifeEvent.DESTROY))
                    .compose(RxUtil.<DetailAdvertisementModel>applySchedulers())
                    .subscribe(new ApiSubscriber<DetailAdvertisementModel>() {
                        @Override
                        public void onSuccess(DetailAdvertisementModel detailAdvertisementModel, String s) {
                            loanList.removeAllViews();
                            addLoanItems(detailAdvertisementModel.ispeedorder, loanList, false);
                        }
                    });
        }
    }

    /**
     * Adds one item view per entry and then a trailing "more" row that opens the loan web page. A
     * null or empty list adds nothing at all, not even the "more" row.
     */
    private void addLoanItems(List<LoanListItemData> loanDatas, LinearLayout view, boolean needAnim) {
        if (loanDatas != null && loanDatas.size() > 0) {
            for (LoanListItemData data : loanDatas) {
                View loanItem = createLoanItemView(data);
                view.addView(loanItem);
                ((LinearLayout.LayoutParams)loanItem.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.gjj_common_divier_height_2);
                ((LinearLayout.LayoutParams)loanItem.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.gjj_detail_advertising_loan_item_height);
            }
            View moreView = LayoutInflater.from(this).
                    inflate(R.layout.layout_more, view, false);
            view.addView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoanLocationWebActivity.launch(context, getResources().getString(R.string.text_loan), "http://www.loans.example/5/dk/?qd=gongjijin&xt=az&wz=&jump=h5");
                }
            });

            // Only the loan list that asks for animation reveals the block. Calls with needAnim
            // false fill their list but leave the container's visibility as it is.
            if (needAnim && loanLayout.getVisibility() != View.VISIBLE) {
                loanLayout.setVisibility(View.VISIBLE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(loanLayout, "alpha", 0f, 1f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(600);
                alphaAnimator.start();
            }
        }
    }

    /**
     * Returns null for a null model, so the caller should only pass non-null entries. The click
     * handler keeps the model, and tag views are rebuilt from the "|" separated tag string.
     */
    private View createLoanItemView(final LoanListItemData loanDataModel) {
        View view = null;
        if (loanDataModel != null) {
            view = LayoutInflater.from(this).inflate(R.layout.loan_pager_item, null);
            RelativeLayout content = (RelativeLayout) view.findViewById(R.id.advertising_loan_item_content);
            SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.advertising_loan_icon);
            TextView name = (TextView) view.findViewById(R.id.advertising_loan_name);
            TextView amount = (TextView) view.findViewById(R.id.advertising_loan_price_area);
            TextView rate = (TextView) view.findViewById(R.id.advertising_loan_rate);
            TextView rateTip = (TextView) view.findViewById(R.id.advertising_loan_rate_tip);
            TextView desc = (TextView) view.findViewById(R.id.advertising_loan_desc);
            LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.advertising_loan_tags_layout);
            TextView applyNum = (TextView) view.findViewById(R.id.advertising_loan_nums);

            if (loanDataModel.cprologo != null) {
                icon.setImageURI(Uri.parse(loanDataModel.cprologo));
            }

            name.setText(loanDataModel.cproductname);
            amount.setText(loanDataModel.getCamountrange());
            LoanRateUtil.showMonthlyRate(loanDataModel.getCmonthlyrate(), rateTip, rate);
            desc.setText(loanDataModel.getCprodesc());

            tagsLayout.removeAllViews();
            String tags = loanDataModel.getCtag();
            if (!TextUtils.isEmpty(tags)) {
                // The pipe is escaped because split takes a regex. For example, "fast|low rate"
                // yields two tag views, each 18dp tall with a 5dp gap on the right.
                String[] tagAry = tags.split("\\|");
                if (tagAry != null && tagAry.length > 0) {
                    for (String s : tagAry) {
                        TextView tag = new TextView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, Utility.dip2px(this, 18));
                        params.rightMargin = Utility.dip2px(this, 5);
                        tag.setLayoutParams(params);
                        tag.setGravity(Gravity.CENTER);
                        tag.setPadding(Utility.dip2px(this, 4), 0, Utility.dip2px(this, 4), 0);
                        // The size is given in pixels after dip2px converts 11dp, so it does not
                        // follow the user's font scale.
                        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.dip2px(this, 11));
                        tag.setTextColor(ContextCompat.getColor(this, R.color.blue_499cfc));
                        tag.setBackgroundResource(R.drawable.bg_rectangle_loan_tag);
                        tag.setText(s);
                        tagsLayout.addView(tag);
                    }
                }
            }
            // Concatenating with "" turns the value into a String before setText.
            applyNum.setText(loanDataModel.getCapplynum() + "");
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product page URL is preferred; the general URL is used only when it is
                    // empty.
                    String url = loanDataModel.getCproductpageurl();
                    if (TextUtils.isEmpty(url)) {
                        url = loanDataModel.getCurl();
                    }
                    LoanWebActivity.launch(GjjQueryActivity.this, loanDataModel.getCproductname(), url);
                }
            });
        }
        return view;
    }

    /**
     * Each banner page is inflated without a parent; the pager adapter attaches it. The 9dp left
     * padding offsets the image, and a click is both handled by UniversalHelper and logged with
     * the model's stat id.
     */
    private View createBannerView(final UniversalModel model) {
        // init the view
        View view = getLayoutInflater().inflate(R.layout.banner_home_item, null);
        SimpleDraweeView contentImage = (SimpleDraweeView) view.findViewById(R.id.image);
        contentImage.setPadding(Utility.dip2px(this, 9), 0, 0, 0);
        contentImage.setImageURI(UniversalHelper.getImageUri(this, model.image));
        // add click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UniversalHelper.handleClick(GjjQueryActivity.this, model, getSupportFragmentManager());
                StatUtil.onEvent(GjjQueryActivity.this, StringUtil.formatRes(R.string.event_account_banner, model.statId));
            }
        });
        return view;
    }

    private void initViews() {
        // setStatusBarColor is looked up by reflection. It exists on Window only from API 21, so
        // on API 19 and 20 the lookup throws, the exception is logged and the status bar keeps its
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            try {
                int color = ContextCompat.getColor(this, R.color.gjj_text_deep_blue);
                Class clazz = Class.forName("android.view.Window");
                Method setColor = clazz.getDeclaredMethod("setStatusBarColor", int.class);
                setColor.invoke(window, color);
            } catch (Exception e) {
                Log.i("GjjQueryActivity" ,e.toString());
            }
        }

        mBalanceAnimView = (TextView) findViewById(R.id.tv_balance_anim_view);
        topContent = (FrameLayout) findViewById(R.id.fund_detail_top_content);
        contentScrim = findViewById(R.id.gjj_content_scrim);
        // Cancelling this dialog finishes refreshRequest and cancels accountRequest. The callbacks
        // of both check isDone() and return early, so a late reply does not update the screen.
        dialog = new RefreshProgressDialog(this, R.style.gjjProgressDialog);
        dialog.setCancelListener(new RefreshProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                if(refreshRequest != null) {
                    refreshRequest.finish();
                }

                if(accountRequest != null) {
                    accountRequest.cancel();
                }
            }
        });
        // The theme's actionBarSize attribute is resolved to a dimension resource and read in
        // pixels. Padding the panel by it keeps the account content below the toolbar that
        // overlays it.
        TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
        detailPanel = findViewById(R.id.fund_detail_panel);
        detailPanel.setPadding(0, actionBarHeight, 0, 0);

        bottomLayout = findViewById(R.id.gjj_query_bottom_layout);

        accountPager = (AdaptiveViewPager) findViewById(R.id.account_basic_pager);
        accountPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the swiped page.
                updatePagerDots(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        accountPagerDots = (LinearLayout) findViewById(R.id.account_basic_pager_dots);
        accountPagerAdapter = new AccountPagerAdapter(getLayoutInflater());
        accountPagerAdapter.setRefreshCallback(new RefreshCallback() {
            @Override
            public void onRefresh() {
                // Every page's refresh and maintain-notice icons end up here through the adapter.
                refreshAccount();
            }
        });
        accountPager.setAdapter(accountPagerAdapter);
        
        refreshShadow = findViewById(R.id.gjj_detail_refresh_shadow);
        parseStateTip = (TextView) findViewById(R.id.gjj_parse_state_tip);
        parseStateArrow = (ImageView) findViewById(R.id.gjj_parse_state_tip_arrow);
        findViewById(R.id.gjj_query_pay_detail_layout).setOnClickListener(this);
        findViewById(R.id.gjj_account_manage).setOnClickListener(this);

        final AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.toolbar_layout);

        refreshLayout = (PullZoomRefreshLayout) findViewById(R.id.refresh_layout);
        // The first measurement happens before any data is shown, so contentHeight starts from the
        // empty panel and is recomputed after showAccountData and after failures on first load.
        updateScrollRange();
        refreshLayout.setScrollViewListener(new PullStretchLayout.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy, boolean isUser) {
                // The scrim fades in linearly over the first contentHeight pixels of scroll. For
                // example, with contentHeight 900, y 450 gives alpha 0.5, y 1200 is clamped to
                // 1.0, and y at or below 0, or sizes not yet measured, give 0.
                if(scrollRange > 0 && contentHeight > 0) {
                    if(y > 0) {
                        float contentScrimThreshold = contentHeight;
                        float amount = y;
                        if(amount > contentScrimThreshold) {
                            amount = contentScrimThreshold;
                        } else {
                            amount = y;
                        }
                        float alpha = amount / contentScrimThreshold;
                        if(alpha > 1.0f)
                            alpha = 1.0f;

                        setScrimAlpha(alpha);
                    } else {
                        setScrimAlpha(0.0f);
                    }
                } else {
                    setScrimAlpha(0.0f);
                }

                // The status bar turns a different color once the scroll passes scrollRange, one
                // third of contentHeight. The statusBarDark flag makes the reflective call happen
                // only on a crossing, not on every scroll event.
                if(y <= scrollRange) {
                    if (isStatusBarDark()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Window window = getWindow();
                            try {
                                int color = getResources().getColor(R.color.gjj_text_deep_blue);
                                Class clazz = Class.forName("android.view.Window");
                                Method setColor = clazz.getDeclaredMethod("setStatusBarColor", int.class);
                                setColor.invoke(window, color);
                            } catch (Exception e) {
                            }
                        }
                        setStatusBarDark(false);
                    }
                } else {
                    if (!isStatusBarDark()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            try {
                                Window window = getWindow();
                                int color = getResources().getColor(R.color.gjj_text_blue);
                                Class clazz = Class.forName("android.view.Window");
                                Method setColor = clazz.getDeclaredMethod("setStatusBarColor", int.class);
                                setColor.invoke(window, color);
                            } catch (Exception e) {
                            }
                        }
                        setStatusBarDark(true);
                    }
                }

                // The app bar stays transparent until the scroll reaches the full contentHeight.
                // It then becomes solid with a 3dp elevation on API 21 and later, and reverts
                // below that point.
                if (y < contentHeight) {
                    if (toolbarOpaque) {
                        toolbarOpaque = false;
                        appBarLayout.setBackgroundColor(ContextCompat.getColor(GjjQueryActivity.this, R.color.gjj_transparent));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            appBarLayout.setElevation(0);
                    }
                } else {
                    if (!toolbarOpaque) {
                        toolbarOpaque = true;
                        appBarLayout.setBackgroundColor(ContextCompat.getColor(GjjQueryActivity.this, R.color.gjj_text_blue));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            appBarLayout.setElevation(Utility.dip2px(GjjQueryActivity.this, 3));
                    }
                }
            }
        });

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.gjj_main_layout);
        // The refresh spinner is added in code, centred horizontally 220dp from the top of the
        // main layout, and handed to the pull-zoom layout, which also asks this activity for its
        // content height and zoom view size.
        CircleProgressBar progressBar = new CircleProgressBar(this);
        layout.addView(progressBar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, Utility.dip2px(this, 220), 0, 0);
        progressBar.setLayoutParams(params);
        refreshLayout.setCircleProgressBar(progressBar);
        refreshLayout.setPullZoomContentClient(this);

        // The panel and bottom bar stay invisible until account data arrives, so the empty layout
        // is never shown.
        hideContent();

        refreshLayout.setRefreshScale(1.21f);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A non-forced type 0 load: if an account load is still running, it only shows the
                // "loading" toast.
                loadAccountData(0, false, false);
            }
        });

        if(isNetworkAvailable()) {
            // With network, autoRefresh starts the first account load through the refresh listener
            // above. Without network, only the scroll range is computed and the screen stays
            // empty.
            refreshLayout.autoRefresh();
        } else {
            if(firstLoad) {
                updateScrollRange();
            }
        }

        bannerLayout = (FrameLayout) findViewById(R.id.advertising_banner_layout);
        advertisingPager = (ViewPager) findViewById(R.id.advertising_pager);

        loanLayout = (FrameLayout) findViewById(R.id.advertising_loan_layout);
        gjjLoanList = (LinearLayout) findViewById(R.id.advertising_gjjloan_list);
        loanList = (LinearLayout) findViewById(R.id.advertising_loan_list);
        loanTitle = (LormevioSwitchTitle) findViewById(R.id.advertising_loan_title);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.gjj_credit_loan));
        titles.add("");
        // Switch index 0 shows the fund loan list and index 1 the general loan list; the two lists
        // are always toggled as a pair.
        loanTitle.setParams(titles, new LormevioSwitchTitle.OnSwitchListener() {
            @Override
            public void onSwitch(int i) {
                if (i == 0) {
                    gjjLoanList.setVisibility(View.VISIBLE);
                    loanList.setVisibility(View.GONE);
                } else if (i == 1) {
                    gjjLoanList.setVisibility(View.GONE);
                    loanList.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.gjj_advertising_gjjloan_tip).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(GjjQueryActivity.this);
                        dialog.setTitle(getString(R.string.gjj_credit_loan))
                                .setMessage(getString(R.string.gjj_detail_loan_tip))
                                .setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
        );
    }

    /**
     * Makes the dot row match the page count, then hands the data to the adapter and resets to the
     * first page. With fewer than 2 pages the dots are hidden but not removed, so a later
     * multi-page load reuses them.
     */
    private void updateAccountPager(List<GjjQueryData> accountItems, boolean balanceVisible, boolean refreshEnabled) {
        int pagerSize = accountItems == null ? 0 : accountItems.size();

        if (pagerSize < 2) {
            accountPagerDots.setVisibility(View.GONE);
        } else {
            accountPagerDots.setVisibility(View.VISIBLE);
            // Removes dots from the front until the counts match. For example, 5 existing dots and
            // 3 pages remove 2. The do-while is safe because the check above guarantees at least
            // one removal or addition.
            if (accountPagerDots.getChildCount() > pagerSize) {
                do {
                    accountPagerDots.removeViewAt(0);
                } while (accountPagerDots.getChildCount() > pagerSize);
            } else if (accountPagerDots.getChildCount() < pagerSize) {
                // Dot size and gap are in dp converted by density. At density 3.0 each dot is 18px
                // square with a 36px left margin.
                float density = getResources().getDisplayMetrics().density;
                int dotSize = (int) (6 * density);
                int spacing = (int) (12 * density);

                do {
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                    dotParams.leftMargin = spacing;
                    View newDot = new View(this);
                    accountPagerDots.addView(newDot, dotParams);
                } while (accountPagerDots.getChildCount() < pagerSize);
            }
        }

        accountPagerAdapter.setData(accountItems, balanceVisible, refreshEnabled);
        // Page 0 is highlighted even if the pager was showing another page, matching the
        // setCurrentItem(0) that follows.
        updatePagerDots(0);
        accountPager.setCurrentItem(0);
    }

    /**
     * Every dot gets the grey background except the one at position; a position beyond the dot
     * count leaves all of them grey.
     */
    private void updatePagerDots(int position) {
        int dotCount = accountPagerDots.getChildCount();
        for (int i = 0; i < dotCount; ++i) {
            View dot = accountPagerDots.getChildAt(i);
            dot.setBackgroundResource(i == position ? R.drawable.gjj_circle_dot_white_2
                    : R.drawable.gjj_circle_dot_grey_2);
        }
    }

    /**
     * Empty or null detail fields show as "--" so the formatted info line keeps its shape.
     */
    private String valueOrDash(String str) {
        return StringUtil.isEmpty(str) ? "--" : str;
    }

    /**
     * Inner, non-static class. Binding reads the activity's businessType, mBalanceAnimView and
     * string resources directly, and each page is a freshly inflated view returned as its own key
     * object.
     */
    public class AccountPagerAdapter extends PagerAdapter {
        private List<GjjQueryData> accountItems = new ArrayList<>();
        private LayoutInflater inflater;
        private boolean balanceVisible;
        private boolean refreshEnabled;
        private RefreshCallback refreshCallback;

        public AccountPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void setRefreshCallback(RefreshCallback l) {
            refreshCallback = l;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and re-create every page on
            // notifyDataSetChanged, so a new setData always rebinds all pages.
            return POSITION_NONE;
        }
        
        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list do
         * not affect the pages until setData is called again. A null list empties the pager.
         */
        public void setData(List<GjjQueryData> accountItems, boolean balanceVisible, boolean refreshEnabled) {
            this.balanceVisible = balanceVisible;
            this.refreshEnabled = refreshEnabled;
            this.accountItems.clear();
            if (accountItems != null) {
                this.accountItems.addAll(accountItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return accountItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.list_gjj_query_account_basic_item, container, false);
            ImageView refreshBtn = (ImageView) view.findViewById(R.id.gjj_detail_refresh);
            // The refresh icon and the maintain notice icon do the same thing: both call the
            // refresh callback and log the refresh event with the current businessType.
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh();
                    }
                    StatUtil.onEvent(GjjQueryActivity.this, StringUtil.formatRes(R.string.event_account_refresh, businessType));
                }
            });
            ImageView maintainImg = (ImageView) view.findViewById(R.id.gjj_maintain_notice);
            maintainImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh();
                    }
                    StatUtil.onEvent(GjjQueryActivity.this, StringUtil.formatRes(R.string.event_account_refresh, businessType));
                }
            });

            TextView depositeMonthly = (TextView) view.findViewById(R.id.tv_deposite_monthly);
            TextView balance = (TextView) view.findViewById(R.id.tv_balance);
            TextView amountTitle = (TextView) view.findViewById(R.id.tv_amount_title);
            TextView moneyUpdate = (TextView) view.findViewById(R.id.tv_money_update);
            TextView moneyUpdateDate = (TextView) view.findViewById(R.id.tv_money_update_date);
            ImageView maintainHintBtn = (ImageView) view.findViewById(R.id.gjj_maintain_notice);
            TextView basicInfoText = (TextView) view.findViewById(R.id.account_basic);

            bindItem(accountItems.get(position), refreshBtn, depositeMonthly, balance, amountTitle,
                    moneyUpdate, moneyUpdateDate, maintainHintBtn, basicInfoText, balanceVisible, position);

            container.addView(view);
            return view;
        }

        private void bindItem(GjjQueryData itemData, ImageView refreshBtn,
                              TextView depositeMonthly, TextView balance, TextView amountTitle,
                              TextView moneyUpdate, TextView moneyUpdateDate, ImageView maintainHintBtn,
                              TextView basicInfoText, boolean balanceVisible, int position) {
            // balUpdateDate is expected in yyyy-MM-dd form. An empty formatted result is
            // normalised to "".
            String updateDate = DateUtil.format(DateUtil.parse(itemData.balUpdateDate, "yyyy-MM-dd"), "");
            updateDate = StringUtil.isEmpty(updateDate) ? "" : updateDate;

            // Utility.parseDouble reports success and writes the number into values[0]. Each of
            // the three amounts is therefore shown only when its text parses; otherwise it is
            // displayed as "--" or left blank.
            double balanceValue = 0;
            boolean hasBalance = false;
            double[] values = new double[1];
            if (Utility.parseDouble(itemData.getCbalance(), values)) {
                hasBalance = true;
                balanceValue += values[0];
            }

            double depositeMonthlyValue = 0;
            boolean hasDepositeMonthly = false;
            values = new double[1];
            if (Utility.parseDouble(itemData.getCpay(), values)) {
                hasDepositeMonthly = true;
                depositeMonthlyValue += values[0];
            }

            double balanceChange = 0;
            boolean hasBalanceChange = false;
            values = new double[1];
            if (Utility.parseDouble(itemData.balanceChanged, values)) {
                hasBalanceChange = true;
                balanceChange += values[0];
            }

            // The four account fields fill the fund_detail_info format string in a fixed order:
            // real name, state, account and work unit.
            final String detailInfo = getString(R.string.fund_detail_info,
                    valueOrDash(itemData.getCrealname()),
                    valueOrDash(itemData.getCstate()),
                    valueOrDash(itemData.getCaccount()),
                    valueOrDash(itemData.getCworkunitname()));

            refreshBtn.setImageResource(refreshEnabled ? R.drawable.refresh_disable : R.drawable.refresh_enable);
            maintainHintBtn.setVisibility(refreshEnabled ? View.VISIBLE : View.INVISIBLE);

            String bal = hasBalance ? getString(R.string.money_two_digit_format, balanceValue) : "--";
            String depMon = hasDepositeMonthly ? getString(R.string.deposited_monthly, depositeMonthlyValue) : "--";

            // balDesc stays empty when the change amount is missing. Otherwise it holds the
            // absolute value with two decimals, so -12.5 and 12.5 both format as 12.50.
            String balDesc = "";
            if (hasBalanceChange) {
                balDesc = getString(R.string.money_two_digit_format, Math.abs(balanceChange));
                if (balanceChange >= 0) {
                    balDesc = "" + balDesc;
                } else {
                    balDesc = "" + balDesc;
                }
            }
            // set values
            amountTitle.setText(itemData.getTitle() + "");
            // only the first page animates its balance
            if (!"--".equals(bal) && position == 0) {
                // balanceVisible carries showAccountData's needAnim. When it is false, the change
                // text is set before the balance animates from 0 up to balanceValue in the first
                // page's balance field.
                if (!balanceVisible) {
                    moneyUpdate.setText(balDesc);
                }
                BalanceAnimHelper.animateBalance(mBalanceAnimView, GjjQueryActivity.this, 0, (float)balanceValue,
                        balance, moneyUpdate, balDesc, balanceVisible);
            } else {
                // Other pages, and a first page whose balance did not parse, get their text
                // directly without animation.
                balance.setText(bal);
                moneyUpdate.setText(balDesc);
            }
            depositeMonthly.setText(depMon);
            moneyUpdateDate.setText(updateDate + "");
            basicInfoText.setText(detailInfo);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which adds the page view to the container and returns
            // that same view as the key.
            container.removeView((View)object);
        }
    }

    /**
     * Used before the first load and on account switches, so stale data is hidden while the new
     * load runs.
     */
    private void hideContent() {
        detailPanel.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        toolbar.setTitle("");
    }

    /**
     * Remeasures the content for the pull-zoom layout and derives the thresholds. For example, a
     * measured panel of 1100px with a 168px action bar gives contentHeight 932 and scrollRange 310
     * (integer division).
     */
    private void updateScrollRange() {
        if(refreshLayout != null) {
            refreshLayout.updateContentSize();
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
            contentHeight = getContentHeight() - actionBarHeight;
            scrollRange = contentHeight / 3;
        }
    }

    private void showAccountData(int type, boolean needAnim) {
        if (accountList != null) {
            if (type == 0) {
                toolbar.setTitle("");
            } else if (type == 1) {
                toolbar.setTitle("");
            } else {
                toolbar.setTitle("");
            }
            detailPanel.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            // More than one account leaves a 30dp bottom margin for the dot row; a single account
            // uses 20dp.
            if (accountList != null && accountList.size() > 1) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) accountPager.getLayoutParams();
                params.bottomMargin = Utility.dip2px(this, 30);
                accountPager.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) accountPager.getLayoutParams();
                params.bottomMargin = Utility.dip2px(this, 20);
                accountPager.setLayoutParams(params);
            }

            // The pager is updated only for a non-empty list, so an empty result leaves the
            // previous pages in place. needAnim is passed on as balanceVisible and maintainFlag as
            // refreshEnabled.
            if (accountList != null && accountList.size() > 0) {
                updateAccountPager(accountList, needAnim, maintainFlag);
            }

            if ("0".equals(parseState)) {
                parseStateTip.setVisibility(View.VISIBLE);
                parseStateArrow.setVisibility(View.VISIBLE);
                parseStateTip.setText(parseStateDesc);
            } else if ("-1".equals(parseState)) {
                parseStateTip.setVisibility(View.VISIBLE);
                parseStateArrow.setVisibility(View.VISIBLE);
                parseStateTip.setText(parseStateDesc);
            } else {
                parseStateTip.setVisibility(View.GONE);
                parseStateArrow.setVisibility(View.GONE);
                parseStateTip.setText("");
            }

            // Recomputed last because the panel just became visible and was filled, which changes
            // its measured height.
            firstLoad = false;
            updateScrollRange();
        }
    }

    /**
     * type 0 is an ordinary load with the pull spinner, type 1 follows a refresh shown in the
     * RefreshProgressDialog, and type 2 follows a refresh shown with showProgressDialog. force
     * replaces any running load, while a non-forced call is dropped with a toast. The network work
     * runs on a new thread.
     */
    private void loadAccountData(final int type, final boolean force, final boolean animate) {
        if(isDestroyed()) {
            return;
        }

        // A forced load cancels the previous one and stops the spinner. It deliberately leaves
        // open the dialog its type still needs: type 1 keeps the RefreshProgressDialog for
        // finishProgress, and type 2 keeps the progress dialog until requestAccountInfo's callback
        // dismisses it.
        if(force) {
            if(accountRequest != null) {
                accountRequest.cancel();
                accountRequest = null;
            }

            if(refreshLayout != null) {
                refreshLayout.refreshComplete(null);
            }

            if(type != 2) {
                dismissProgressDialog();
            }

            if(type != 1) {
                dialog.dismissProgress();
            }
        } else {
            if(accountRequest != null && !accountRequest.isDone()) {
                showToast(getString(R.string.gjj_data_loading));
                return;
            }
        }

        // Only type 0 shows the pull spinner; refresh-driven loads rely on their dialogs instead.
        if (type == 0 && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }

        accountRequest = new RequestTask<>();
        // The worker gets this exact task through a final local, so a later load replacing
        // accountRequest cannot make this thread wait on a different object.
        final RequestTask<Integer> request = accountRequest;
        new Thread( new Runnable() {
            @Override
            public void run() {
                requestAccountData(type, request, animate);
            }
        } ).start();
    }

    /**
     * Runs on the worker thread. It starts the request and then waits on the task's monitor until
     * it is notified. Every exit calls finishRequest so the spinner stops. Only a result code of 1
     * goes on to the one-time auto refresh or the guide counter.
     */
    private void requestAccountData(final int type, final RequestTask<Integer> request, final boolean animate) {
        if(request != null) {
            requestAccountInfo(type, request, animate);
            // block this worker thread until the request callback delivers a result
            synchronized (request) {
                try {
                    request.wait();
                } catch (InterruptedException e) {
                    finishRequest(request);
                    return;
                }
            }

            // A task already done here was cancelled or finished elsewhere, for example by a
            // forced load or the dialog cancel, so nothing more happens.
            if(request.isDone()) {
                finishRequest(request);
                return;
            }

            if(request.getResult() != 1) {
                finishRequest(request);
                return;
            } else {
                finishRequest(request);
            }

            if(!showGuide) {
                return;
            }

            if(autoUpdateAccount) {
                showGuide = false;
                // Posted to the main thread because refreshAccount shows dialogs and sends
                // requests that touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAccount();
                    }
                });
            } else {
                // The stored counter goes up on every successful load, and the guide appears only
                // when the stored value was exactly 1. The first load writes 1 with no guide, the
                // second writes 2 and shows it, and later loads just keep counting.
                int showTimes = SpUtil.getInt("REFRESH_ACCOUNT_GUIDE_COUNT", 0);
                if (showTimes != 1) {
                    showTimes++;
                    SpUtil.putInt("REFRESH_ACCOUNT_GUIDE_COUNT", showTimes);
                } else {
                    showTimes++;
                    SpUtil.putInt("REFRESH_ACCOUNT_GUIDE_COUNT", showTimes);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRefreshGuide();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called from the worker thread, so refreshComplete is posted to the main handler rather than
     * run directly.
     */
    private void finishRequest(final RequestTask<Integer> request) {
        request.finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    refreshLayout.refreshComplete(null);
                }
            }
        });
    }

    private void requestAccountInfo(final int type, final RequestTask<Integer> request, final boolean animate) {
        // With no account id, the server's default account URL is used and caccount is left out.
        // addressCode is sent only when a city code is known.
        String url = TextUtils.isEmpty(accountId) ? UrlConfig.getInstance().getAccountInfoUrl() : UrlConfig.getInstance().getAccountInfoByIdUrl();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("businessType", String.valueOf(businessType));
        if (!TextUtils.isEmpty(accountId))
            params.add("caccount", accountId);
        if (!TextUtils.isEmpty(cityCode))
            params.add("addressCode", cityCode);
        // The account id is captured now, so the once-a-day key below belongs to the account that
        // was requested even if a ChangeAccountEvent changes accountId before the reply arrives.
        final String accountIdValue = accountId;

        NetManager.request(this, url, params, new RequestCallback() {
            @Override
            public void onResult(RequestMsg msg) {
                // A cancelled or superseded load is ignored entirely, so it neither changes fields
                // nor closes dialogs.
                if (request.isDone()) {
                    return;
                }
                request.setResult(msg.getCode());
                boolean hasRefresh = false;
                // For type 1, a success is remembered as hasRefresh so the RefreshProgressDialog
                // can finish after parsing, and a failure closes it now. Type 2 shows its own
                // success toast and always closes the progress dialog.
                switch (type) {
                    case 1:
                        if (msg.getCode() != 1) {
                            dialog.dismissProgress();
                        } else {
                            hasRefresh = true;
                        }
                        break;
                    case 2:
                        if (msg.getCode() == 1) {
                            showToast(getString(R.string.gjj_refresh_successs));
                        }
                        dismissProgressDialog();
                        break;
                    default:
                        break;
                }
                if (msg.getCode() == 1) {
                    JSONObject result = msg.getResult().optJSONObject("results");
                    // Server values overwrite the activity's businessType, cityCode and
                    // maintenance fields. Later refresh and reminder requests therefore use what
                    // the server returned, not what the intent passed.
                    businessType = result.optInt("businessType");
                    hasSpecialFlag = result.optBoolean("", false);
                    cityCode = result.optString("addressCode");
                    addressName = result.optString("addressName");
                    maintainFlag = "".equals(result.optString("maintainflag"));
                    maintainHint = result.optString("maintainhint");
                    parseState = result.optString("parseState");
                    parseStateDesc = result.optString("parseStateDesc");
                    boolean needRefresh = result.optBoolean("isNeedFlush", false);

                    accountList.clear();
                    JSONArray dataArray = result.optJSONArray("list");
                    // With no accounts, nothing is shown and no ads load. Only a type 1 refresh
                    // still finishes its dialog, which runs refreshListener and then
                    // showAccountData on the cleared list.
                    if(dataArray == null || dataArray.length() <= 0) {
                        businessDataJson = "";
                        if (hasRefresh) {
                            dialog.finishProgress(refreshListener);
                        }
                    } else {
                        businessDataJson = dataArray.toString();
                        accountList = JsonUtil.parseList(businessDataJson, GjjQueryData.class);
                        // After a refresh, the data is shown by refreshListener once the progress
                        // animation ends; otherwise it is shown immediately with the caller's
                        // animate flag.
                        if (hasRefresh) {
                            dialog.finishProgress(refreshListener);
                        } else {
                            showAccountData(businessType, animate);
                        }

                        // Banner ads load only when isMarketVersion() or isOfficialVersion()
                        // reports true; the two loan lists load on every non-empty result.
                        if(LormevioFund.isMarketVersion() || LormevioFund.isOfficialVersion()) {
                            loadBannerAds();
                        }
                        loadGjjLoanAds();
                        loadLoanAds();
                    }

                    if(businessType == 0 && needRefresh) {
                        // ask at most once a day per account
                        String refreshDateStr = Utility.getSpString("LAST_NEED_REFRESH_DIALOG_TIME" + accountIdValue);
                        boolean needUpdate = false;
                        if(StringUtil.isEmpty(refreshDateStr)){
                            needUpdate = true;
                        } else {
                            // The stored day and today are both yyyy-MM-dd strings, and their
                            // difference in milliseconds is divided by one day. A value stored
                            // yesterday gives 86400000 / 86400000 = 1, so the prompt shows; one
                            // stored today gives 0, so it does not.
                            if (DateUtil.getTimeDiff("yyyy-MM-dd", refreshDateStr, DateUtil.format(new Date(), "yyyy-MM-dd")) / (24*60*60*1000) >= 1) {
                                needUpdate = true;
                            }
                        }
                        if(needUpdate){
                            // The date is saved before the dialog shows, so dismissing or ignoring
                            // the prompt still counts as today's prompt.
                            Utility.putSpString("LAST_NEED_REFRESH_DIALOG_TIME" + accountIdValue, DateUtil.getCurrentTime("yyyy-MM-dd"));
                            // The update dialog is created once and reused. Confirming starts the
                            // same refreshAccount flow as the refresh button.
                            if (accountUpdateDialog == null) {
                                accountUpdateDialog = new AccountUpdateDialog();
                                accountUpdateDialog.setOnActionListener(new AccountUpdateDialog.OnActionListener() {
                                    @Override
                                    public void onCancel() {
                                        accountUpdateDialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        refreshAccount();
                                        accountUpdateDialog.dismiss();
                                    }
                                });
                            }
                            accountUpdateDialog.showDialog(getSupportFragmentManager(), "layout_loan_item");
                        }
                    }
                } else {
                    // The server's description is shown when present, with a generic error string
                    // as fallback. On the very first load the scroll range is still computed so
                    // the empty screen scrolls correctly.
                    showToastOrDefault(msg.getDesc(), R.string.gjj_friendly_error_toast);
                    if (firstLoad) {
                        updateScrollRange();
                    }
                }
            }
        });
    }

    /**
     * code is a captcha answer, or "" for a plain refresh. showDialog decides whether a progress
     * UI appears. Success schedules a forced account reload, and several negative result codes
     * lead to dedicated screens or dialogs.
     */
    private void requestRefresh(final String code, final boolean showDialog) {
        // Only one refresh may be in flight; a second tap just shows the loading toast.
        if (loading) {
            showToast(getString(R.string.gjj_data_loading));
            return;
        } else {
            loading = true;
        }

        refreshRequest = new RequestTask<>();
        final RequestTask<Integer> request = refreshRequest;
        String url = UrlConfig.getInstance().getRefreshAccountUrl();
        FormEncodingBuilder param = new FormEncodingBuilder();
        // cityCode is sent even when it is null, unlike accountId, which is added only when
        // present.
        param.add("addressCode", cityCode);
        param.add("businessType", String.valueOf(businessType));
        if (!TextUtils.isEmpty(accountId)) {
            param.add("caccount", accountId);
        }

        // A captcha submission always uses the RefreshProgressDialog. A plain refresh uses it
        // unless hasSpecialFlag is set, in which case the simpler progress dialog appears.
        if (!TextUtils.isEmpty(code)) {
            param.add("", code);
            if (showDialog) {
                dialog.showProgress();
            }
        } else {
            if (showDialog) {
                if (!hasSpecialFlag) {
                    dialog.showProgress();
                } else {
                    showProgressDialog();
                }
            }
        }

        NetManager.request(this, url, param, new RequestCallback() {
            @Override
            public void onResult(RequestMsg msg) {
                // loading is cleared before the isDone check, so a refresh cancelled from the
                // dialog does not block later refreshes.
                loading = false;
                if (request.isDone()) {
                    return;
                }

                if (msg.getCode() != 1) {
                    // Both kinds of progress UI are closed first on any failure, because it is not
                    // tracked which one was opened.
                    dismissProgressDialog();
                    dialog.dismissProgress();
                    // Code -1111 shows the server's message or a fixed fallback. It reads the city
                    // code and business type from "results" (local variables that shadow the
                    // fields), then opens AddAccountActivity for that city, closes this screen and
                    // posts AccountRefreshEvent. A missing city code only shows a toast.
                    if (-1111 == msg.getCode()) {
                        showToastOrDefault(msg.getDesc(), "您的密码已修改，请重新绑定!");
                        try {
                            JSONObject jsonObject = msg.getResult().getJSONObject("results");
                            String cityCode = jsonObject.optString("addressCode");
                            int businessType = jsonObject.optInt("businessType");
                            if (TextUtils.isEmpty(cityCode)) {
                                showToast("未获取到城市代号!");
                            } else {
                                Intent intent = AddAccountActivity.createCityIntent(GjjQueryActivity.this, cityCode, businessType);
                                startActivity(intent);
                                finish();
                                BusProvider.getInstance().post(new AccountRefreshEvent());
                            }
                        } catch (JSONException e) {
                            Log.e("GjjQueryActivity", e.toString());
                        }
                    } else if (-1150 == msg.getCode() || -1151 == msg.getCode()) {
                        dismissProgressDialog();
                        JSONObject result = msg.getResult();
                        if (result != null) {
                            try {
                                ErrorGuideDialog<ErrorGuideItem> errorDialog = new ErrorGuideDialog<>(GjjQueryActivity.this);
                                JSONObject errorResult = result.optJSONObject("results");
                                if (errorResult != null) {
                                    JSONObject errorGuide = errorResult.optJSONObject("errorguide");
                                    final String addressCode = errorResult.optString("addressCode");
                                    final int businessType = errorResult.optInt("businessType");
                                    if (errorGuide != null) {
                                        errorDialog.setGuideTitle(errorGuide.optString("ctitle"));
                                        errorDialog.setGuideContent(errorGuide.optString("ccontent"));
                                        errorDialog.setButtons(JsonUtil.parseList(errorGuide.optString("btnlist"), ErrorGuideItem.class));
                                        final boolean isAddAccount = -1150 == msg.getCode();
                                        errorDialog.setOnButtonClickListener(new OnItemClickListener<ErrorGuideItem>() {
                                            @Override
                                            public void onItemClick(View view, ErrorGuideItem item) {
                                                if (isAddAccount) {
                                                    Intent intent = AddAccountActivity.createGuideIntent(GjjQueryActivity.this, addressCode, businessType, item);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    GjjHomeEntryItemData entryItemData = new GjjHomeEntryItemData();
                                                    entryItemData.setType(item.getCbtntype());
                                                    entryItemData.setTarget(item.getAndroid_btnurl());
                                                    entryItemData.setTitle(item.getCbtnname());
                                                    entryItemData.setAndroid_param(item.getAndroid_param());
                                                    UniversalHelper.handleEntryClick(GjjQueryActivity.this, null, entryItemData);
                                                }
                                                BusProvider.getInstance().post(new AccountRefreshEvent());
                                                dialog.dismissProgress();
                                            }
                                        });
                                        errorDialog.showDialog();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (-2222 == msg.getCode()) {
                        try {
                            JSONObject jsonObject = msg.getResult().optJSONObject("results");

                            final String cityCode = jsonObject.optString("addressCode");
                            if (TextUtils.isEmpty(cityCode)) {
                                showToast("未获取到城市代号!");
                            } else {
                                showLoginDialog(cityCode, null);
                            }
                        } catch (Exception e) {
                            Log.e("GjjQueryActivity", e.toString());
                        }
                    } else if (-2223 == msg.getCode()) {

                    } else {
                        dismissLoginDialog();
                        showToastOrDefault(msg.getDesc(), R.string.gjj_friendly_error_toast);
                    }
                } else {
                    JSONObject result = msg.getResult();
                    if (result != null) {
                        try {
                            GjjUserData data = new GjjUserData();
                            data.fromJson(result.optJSONObject("results"));
                            // The account and user refresh events are posted 2000 ms later, after
                            // the 1500 ms reload below has already been started.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    BusProvider.getInstance().post(new AccountRefreshEvent());
                                    BusProvider.getInstance().post(new UserRefreshEvent());
                                }
                            }, 2000);

                            // A captcha or plain refresh reloads as type 1, so the
                            // RefreshProgressDialog finishes through refreshListener. The
                            // hasSpecialFlag path reloads as type 2, so the success toast comes
                            // from requestAccountInfo.
                            if (!TextUtils.isEmpty(code)) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dismissProgressDialog();
                                        loadAccountData(1, true, true);
                                    }
                                }, 1500);
                            } else if (hasSpecialFlag) {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        loadAccountData(2, true, true);
                                    }
                                }, 1500);
                            } else {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        dismissProgressDialog();
                                        loadAccountData(1, true, true);
                                    }
                                }, 1500);
                            }
                        } catch (Exception e) {
                            // A failure while parsing the user data closes both progress UIs and
                            // skips the reload.
                            dismissProgressDialog();
                            dialog.dismissProgress();
                        }
                    } else {
                        dismissProgressDialog();
                        dialog.dismissProgress();
                    }
                }
            }
        });
    }

    /**
     * While the server reports maintenance, no refresh is sent. The user is offered a reminder
     * dialog whose text is maintainHint, or addressName when the hint is empty.
     */
    public void refreshAccount() {
        if (maintainFlag) {
            String content = addressName + "";
            showRefreshDialog(!TextUtils.isEmpty(maintainHint) ? maintainHint + "" : content);
        } else {
            requestRefresh("", true);
        }
    }

    private void showRefreshDialog(String msg) {
        // The positive button registers a reminder for the current city and business type with
        // handle "add"; the negative button only cancels the dialog.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setReminder(cityCode, String.valueOf(businessType), "add");
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setCancelable(true).show();
    }

    /**
     * Sends the reminder request and reports the outcome with a toast. A non-1 result shows the
     * server's description or the generic error string.
     */
    private void setReminder(String cityCode, String type, String handle) {
        String url = UrlConfig.getInstance().getRemindUrl();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("addressCode", cityCode);
        params.add("businesstype", type);
        params.add("handle", handle);

        NetManager.request(this, url, params, new RequestCallback() {
            @Override
            public void onResult(RequestMsg requestMsg) {
                if (requestMsg.getCode() == 1) {
                    showToast("提醒设置成功");
                } else {
                    showToastOrDefault(requestMsg.getDesc(), R.string.gjj_friendly_error_toast);
                }
            }
        });
    }

    /**
     * Only non-default values in the event replace the current ones: businessType -1 and an empty
     * account id or city code keep the old values. The content is then hidden and a forced type 0
     * load replaces any running one.
     */
    @Subscribe
    public void onChangeAccountEvent(ChangeAccountEvent event) {
        if (event.getBusinessType() != -1) {
            this.businessType = event.getBusinessType();
        }

        if (!TextUtils.isEmpty(event.getAccountId())) {
            this.accountId = event.getAccountId();
        }

        if (!TextUtils.isEmpty(event.getCityCode())) {
            cityCode = event.getCityCode();
        }

        hideContent();
        loadAccountData(0, true, false);
    }

    /**
     * Any stored type other than 0 or 1 maps to 0; for example, 2 becomes 0, while 1 stays 1.
     */
    public int getDefaultBusinessType() {
        int type = AccountListActivity.getCurrentBusinessType(this);
        return (type != 0 && type != 1) ? 0 : type;
    }

    /**
     * Measures the detail panel with the screen size as an AT_MOST limit, so the result is its
     * wrapped height, capped at the display. It backs both updateScrollRange and the pull-zoom
     * layout.
     */
    @Override
    public int getContentHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int metricsWidth = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels,
                View.MeasureSpec.AT_MOST);
        int metricsHeight = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels,
                View.MeasureSpec.AT_MOST);
        detailPanel.measure(metricsWidth, metricsHeight);
        return detailPanel.getMeasuredHeight();
    }

    /**
     * The zoom getters and setter work on topContent's layout params; setZoomViewHeight writes the
     * height back and re-applies the params so the pull-zoom stretch takes effect.
     */
    @Override
    public int getZoomViewHeight() {
        return topContent.getLayoutParams().height;
    }

    @Override
    public int getZoomViewWidth() {
        return topContent.getLayoutParams().width;
    }

    @Override
    public void setZoomViewHeight(int newHeight) {
        ViewGroup.LayoutParams params = topContent.getLayoutParams();
        params.height = newHeight;
        topContent.setLayoutParams(params);
    }

    @Override
    public void setZoomViewTopMargin(int topMargin) {

    }

    @Override
    public void onZoomViewLayout(int left, int top, int right, int bottom) {

    }

    /**
     * Tracks whether the scrolled status bar color is applied, so the scroll listener switches
     * color only on a change.
     */
    public boolean isStatusBarDark() {
        return statusBarDark;
    }

    public void setStatusBarDark(boolean statusBarDark) {
        this.statusBarDark = statusBarDark;
    }

    /**
     * alpha runs from 0 (scrim invisible) to 1 (fully covering). The null check covers calls
     * before initViews has found the view.
     */
    public void setScrimAlpha(float alpha) {
        if(contentScrim != null) {
            contentScrim.setAlpha(alpha);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gjj_query_pay_detail_layout:
                // The detail screen receives businessDataJson, which is null before any successful
                // load and "" after an empty one.
                Intent intent = GjjQueryDetailActivity.createIntent(this, businessDataJson, businessType);
                startActivity(intent);
                StatUtil.onEvent(this, StringUtil.formatRes(R.string.event_account_payment, businessType));
                break;
            case R.id.gjj_account_manage:
                startActivity(AddAccountActivity.createIntent(this, businessType));
                StatUtil.onEvent(this, StringUtil.formatRes(R.string.event_account_add, businessType));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the captcha image URL from the server base, the city code, the stored appId and
     * accessToken, and businessType. It then shows a reusable captcha dialog whose submit button
     * calls requestRefresh with the typed answer. resultsEntity is not read.
     */
    private void showLoginDialog(String code, GjjLoginConfig.ResultsEntity resultsEntity) {
        final StringBuilder builder = new StringBuilder();
        String appId = Utility.getSpString("appId");
        String accessToken = Utility.getSpString("accessToken");
        builder.append(UrlConfig.getInstance().getCaptchaImageUrl());
        builder.append(code);
        builder.append("&appId=");
        builder.append(appId);
        builder.append("&accessToken=");
        // Every "+" character is removed from the stored token before it is appended to the query
        // string.
        builder.append(accessToken.replaceAll("\\+", ""));
        builder.append("&businessType=");
        builder.append(String.valueOf(businessType));
        loginUrl = builder.toString();

        // The dialog and its views are built only once. Later calls reuse them and only rebind the
        // buttons and reload the image.
        if (loginDialog == null) {
            loginDialog = new Dialog(this, R.style.gjjProgressDialog);
            loginDialog.setCancelable(true);
            loginDialog.setContentView(R.layout.dialog_yzm_input);

            captchaInput = (EditText) loginDialog.findViewById(R.id.input_edittxt);
            captchaImage = (SimpleDraweeView) loginDialog.findViewById(R.id.input_yzm);

            loginSubmit = (TextView) loginDialog.findViewById(R.id.gjj_login_submit);
            captchaInput.setHint(getString(R.string.gjj_yzm_hint));
            captchaInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Submit is clickable and green only while the trimmed input is non-empty;
                    // whitespace alone keeps it disabled.
                    if (s.toString().trim().length() > 0) {
                        loginSubmit.setClickable(true);
                        loginSubmit.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
                        loginSubmit.setTextColor(ContextCompat.getColor(GjjQueryActivity.this, R.color.gjj_white));
                    } else {
                        loginSubmit.setClickable(false);
                        loginSubmit.setTextColor(ContextCompat.getColor(GjjQueryActivity.this, R.color.gjj_login_submit_disabled_color));
                        loginSubmit.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
                    }
                }
            });
        }

        loginDialog.findViewById(R.id.gjj_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        });

        loginDialog.findViewById(R.id.gjj_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request goes out; if the server asks for a captcha
                // again, the -2222 branch reopens it.
                dismissLoginDialog();
                submitCaptcha();
            }
        });
        // Input and image are reset only when the dialog is not already showing, so a repeat
        // request while it is open keeps what the user typed.
        if (!loginDialog.isShowing()) {
            captchaInput.setText("");
            captchaImage.setVisibility(View.VISIBLE);
            // a random suffix forces a fresh captcha image
            captchaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    captchaImage.setImageURI(Uri.parse(builder.toString() + "" + Math.random()));
                }
            });
            // The debug log cuts the URL off before the access token parameter.
            if(LormevioFund.DEBUG) {
                Log.i("GjjQueryActivity", "img url:" + builder.substring(0, builder.indexOf("&accessToken=")));
            }
            captchaImage.setImageURI(Uri.parse(builder.toString() + "" + Math.random()));
            loginDialog.show();
        }
    }

    private void dismissLoginDialog() {
        if(loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Without network or before the dialog has been built, nothing happens and no message is
     * shown. An empty answer shows the hint as a toast instead of sending.
     */
    private void submitCaptcha() {
        if(captchaInput != null && isNetworkAvailable()) {
            String code = captchaInput.getText().toString().trim();
            if(TextUtils.isEmpty(code)) {
                showToast(getString(R.string.gjj_yzm_hint));
            } else {
                requestRefresh(code, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the running account load makes its callback return early, and the client
        // timeouts raised in onCreate go back to 30000 ms.
        super.onDestroy();
        if(accountRequest != null) {
            accountRequest.cancel();
            accountRequest = null;
        }
        NetManager.getHttpClient().setConnectTimeout(30000, TimeUnit.MILLISECONDS);
        NetManager.getHttpClient().setReadTimeout(30000, TimeUnit.MILLISECONDS);
    }

    /**
     * Shows a translucent mask with an arrow tip pointing at refreshShadow and a centred
     * explanation view; it is reached only through the guide counter in requestAccountData.
     */
    private void showRefreshGuide() {
        GuideHelper guide = new GuideHelper(this).setMaskColor(Color.parseColor("#99000000"));
        View view = guide.inflateView(R.layout.layout_refresh_account_guide);
        guide.setTips(new GuideHelper.TipInfo[]{
                new GuideHelper.TipInfo(R.drawable.guide_arrow, Gravity.BOTTOM|Gravity.LEFT, new View[]{
                        refreshShadow
                }),
                new GuideHelper.TipInfo(view, Gravity.CENTER, new View[]{})
        }).show(false);
    }

    /**
     * All three factories set FLAG_ACTIVITY_NEW_TASK, so they can be started from a non-activity
     * context. This one passes no account id, so the first load uses the default account URL.
     */
    public static Intent createIntent(Context context,  boolean autoUpdate, int businessType) {
        Intent intent = new Intent(context, GjjQueryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_AUTO_UPDATE_ACCOUNT", autoUpdate);
        intent.putExtra("PARAM_DEFAULT_BUSINESS_TYPE", businessType);
        return intent;
    }

    /**
     * Used for an automatic refresh of a given account. autoUpdateBack controls whether the screen
     * closes once the refresh has been shown.
     */
    public static Intent createUpdateIntent(Context context,  boolean autoUpdate, boolean autoUpdateBack, String accountId, String cityCode, int businessType) {
        Intent intent = new Intent(context, GjjQueryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_AUTO_UPDATE_ACCOUNT", autoUpdate);
        intent.putExtra("PARAM_AUTO_UPDATE_BACK_ACCOUNT", autoUpdateBack);
        intent.putExtra("PARAM_USER_ACCOUNT_ID", accountId);
        intent.putExtra("PARAM_USER_CITY_CODE", cityCode);
        intent.putExtra("PARAM_DEFAULT_BUSINESS_TYPE", businessType);
        return intent;
    }

    /**
     * Opens a given account and city without any automatic refresh.
     */
    public static Intent createAccountIntent(Context context, String accountId, String cityCode, int businessType) {
        Intent intent = new Intent(context, GjjQueryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_USER_ACCOUNT_ID", accountId);
        intent.putExtra("PARAM_USER_CITY_CODE", cityCode);
        intent.putExtra("PARAM_DEFAULT_BUSINESS_TYPE", businessType);
        return intent;
    }
}
