/*
 * Hosts three swipeable pages (info, search, create) in a ViewFlow, with a row of three tabs kept
 * in step with the visible page. The page index lives in currentIndex, which tab clicks,
 * page-switch callbacks and updateTabs all read or write. onCreate must find the views and bind
 * listeners before initPages builds the pages and sets the adapter. Activity results are forwarded
 * to the search and info pages. Gallery or camera images are compressed and handed to the create
 * page. Returning to the first page, or resuming on it, reloads the info list.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountCreateView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountInfoView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountSearchView;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

public class PublicAccountActivity extends BaseActivity {

    /**
     * These indices match the slots filled in initPages, so a tab's constant is also its page
     * position in the ViewFlow.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;

    private View tab1Layout, tab2Layout, tab3Layout;

    private TextView tab1TextView, tab2TextView, tab3TextView;

    private View[] pages = new View[3];

    private PopupWindow popupWindow;

    private ViewFlow viewFlow;

    private PublicAccountSearchView searchView;
    private PublicAccountInfoView infoView;
    private PublicAccountCreateView createView;

    private MainActivity mainActivity;

    /**
     * Shared by the tab clicks, the switch listener, updateTabs and onResume; starts at 0 to match
     * the adapter's starting page.
     */
    private int currentIndex = 0;

    private SchoolApplication schoolApplication;


    private void bindTabListeners() {
        // Swipes reach the tabs through this callback, so highlighting follows the page even
        // without a tab click.
        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position, int resettingFor) {
                currentIndex = position;
                updateTabs();

                switch (currentIndex) {
                    case 0:
                        // infoView is only created in initPages, which runs after this listener is
                        // bound, so the null check covers a switch that arrives first.
                        if (infoView != null) {
                            infoView.GetAllPublicOrgMsgList(false);
                        }
                        break;
                }
            }
        });

        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No scroll is started when the tab is already current or the ViewFlow's fix flag
                // is set. The highlight is still updated, so with the flag set the tabs can change
                // while the page stays put.
                if (TAB_FIRST != currentIndex) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(TAB_FIRST);
                    }
                }
                currentIndex = TAB_FIRST;
                updateTabs();
            }
        });

        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TAB_SECOND != currentIndex) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(TAB_SECOND);
                    }
                }
                currentIndex = TAB_SECOND;
                updateTabs();
            }
        });

        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TAB_THIRD != currentIndex) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(TAB_THIRD);
                    }
                }
                currentIndex = TAB_THIRD;
                updateTabs();

            }
        });


    }


    /**
     * The selected tab gets the green text colour and the title background; the other two get
     * black text and no background.
     */
    private void updateTabs() {
        switch (currentIndex) {
            case 0:
                tab1TextView.setSelected(true);
                tab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab2TextView.setSelected(false);
                tab2TextView.setTextColor(getResources().getColor(R.color.black));
                tab3TextView.setSelected(false);
                tab3TextView.setTextColor(getResources().getColor(R.color.black));
                tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;

            case 1:
                tab1TextView.setSelected(false);
                tab1TextView.setTextColor(getResources().getColor(R.color.black));
                tab2TextView.setSelected(true);
                tab2TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab3TextView.setSelected(false);
                tab3TextView.setTextColor(getResources().getColor(R.color.black));

                tab2Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab1Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;
            case 2:
                tab1TextView.setSelected(false);
                tab1TextView.setTextColor(getResources().getColor(R.color.black));
                tab2TextView.setSelected(false);
                tab2TextView.setTextColor(getResources().getColor(R.color.black));
                tab3TextView.setSelected(true);
                tab3TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));

                tab3Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab1Layout.setBackground(null);
                break;
            // Any index outside 0 to 2 falls back to highlighting the first tab.
            default:
                tab1TextView.setSelected(true);
                tab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab2TextView.setSelected(false);
                tab2TextView.setTextColor(getResources().getColor(R.color.black));
                tab3TextView.setSelected(false);
                tab3TextView.setTextColor(getResources().getColor(R.color.black));
                tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;

        }

    }


    /**
     * Replaces the array made at field declaration. The array order must match TAB_FIRST to
     * TAB_THIRD, because tab clicks scroll by those constants.
     */
    private void initPages() {
        pages = new View[3];

        infoView = new PublicAccountInfoView(this);
        infoView.setViewFlow(viewFlow);
        pages[0] = infoView;

        // The info and search pages hold references to each other, set in both directions here,
        // and the create page is given the search page.
        searchView = new PublicAccountSearchView(this, infoView);
        infoView.setPublicAccountSearchView(searchView);
        pages[1] = searchView;

        createView = new PublicAccountCreateView(this, searchView);
        pages[2] = createView;

        ViewFlowAdapter pagesAdapter = new ViewFlowAdapter(this, pages);

        // Starting at page 0 keeps the ViewFlow consistent with currentIndex's initial value.
        viewFlow.setAdapter(pagesAdapter, 0);
    }


    private void setTitleNavBar() {
        TitleNavBarView nav = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        nav.setMessage("公众号");
        // Cancelling reports RESULT_OK to the caller, the same as the back key in onKeyDown.
        nav.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        nav.setOkButtonVisibility(View.GONE);
    }


    public ViewFlow getViewFlow() {
        return viewFlow;
    }


    /**
     * Lets the page views move the flow. The null guard covers calls made before onCreate has
     * found the ViewFlow.
     */
    public void moveSmoothScroll(int which) {
        if (viewFlow != null) {
            viewFlow.moveSmoothScroll(which);
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (searchView != null) {
            searchView.onActivityResult(arg0, arg1, arg2);
        }
        if (infoView != null) {
            infoView.onActivityResult(arg0, arg1, arg2);
        }
        if (arg1 == RESULT_OK) {
            // 3021: picked from gallery, 3023: taken with camera
            if (arg0 == 3021) {
                Uri uri = arg2.getData();
                PicUtils util = PicUtils.getInstance();
                String file = util.getImageAbsolutePath(this, uri);
                // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which roughly halves
                // the decoded image memory.
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.config = Bitmap.Config.RGB_565;
                // The gallery path also caps the width at 480. The camera path below sets no
                // width.
                options.width = 480;
                Tiny.getInstance().source(file).asFile().withOptions(options).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile) {
                        //return the compressed file path
                        if (isSuccess) {
                            // On failure the create page's image is left unchanged and no error is
                            // shown.
                            createView.setImageView(outfile);
                        }
                    }
                });
            } else if (arg0 == 3023) {
                // The camera writes to a path the create page's camera helper chose, so the file
                // is read from there rather than from the result intent.
                String file = createView.cameraHelper.getCameraPath();
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                options.config = Bitmap.Config.RGB_565;
                Tiny.getInstance().source(file).asFile().withOptions(options).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile) {
                        //return the compressed file path
                        if (isSuccess) {
                            createView.setImageView(outfile);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_public_account);
        schoolApplication = (SchoolApplication) getApplicationContext();

        tab1Layout = findViewById(R.id.mineTab1Layout);
        tab2Layout = findViewById(R.id.mineTab2Layout);
        tab3Layout = findViewById(R.id.mineTab3Layout);

        tab1TextView = (TextView) findViewById(R.id.mineTab1TextView);
        tab2TextView = (TextView) findViewById(R.id.mineTab2TextView);
        tab3TextView = (TextView) findViewById(R.id.mineTab3TextView);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        // With the fix flag cleared, the tab clicks are allowed to scroll the flow.
        viewFlow.setFixFlag(false);

        ViewConfiguration configuration = ViewConfiguration.get(this);
// 在使用getScaledTouchSlop()方法时，要先调用ViewConfiguration的对象。
        final int mTouchSlop = configuration.getScaledTouchSlop() * 6;
        viewFlow.setTouchSlop(mTouchSlop);

        // Listeners are bound and the tabs drawn before initPages calls setAdapter, so tab views
        // and handlers exist by the time pages are added.
        ActivityAssistant.assistActivity(this);
        bindTabListeners();
        updateTabs();
        initPages();
        setTitleNavBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the screen with RESULT_OK. All other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(RESULT_OK);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The info list is reloaded on every resume, but only while the first tab is showing; the
        // other pages are left as they were.
        if (infoView != null && currentIndex == TAB_FIRST) {
            infoView.GetAllPublicOrgMsgList(false);
        }
    }
}
