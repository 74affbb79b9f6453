/*
 * Shows the follow-screen setting together with a choice between two document openers. The
 * follow-screen box is saved as the string "1" or "0" under "openway" in the "openway" preferences
 * file. The opener choice is kept only in the static SchoolApplication.wpsopen field: 1 for the
 * qxkt box and 0 for the wps box. onCreate reads the saved string, sets the boxes in initView, and
 * only then attaches the listeners, so the initial state is not written back.
 */
package com.talsarel.teacher.modules.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class OpenwayActivity extends BaseActivity {
    private CheckBox genpingCheckBox;

    private CheckBox qxktCheckBox;

    private CheckBox wpsCheckBox;

    private SharedPreferences preferences;

    private SharedPreferences.Editor preferencesEditor;

    /**
     * Saved follow-screen flag, read in onCreate. Only "1" counts as on; any other string counts
     * as off.
     */
    private String openwayValue;

    private void initView() {
        genpingCheckBox = (CheckBox) findViewById(R.id.genpingCheckBox);
        qxktCheckBox = (CheckBox) findViewById(R.id.qxktopenCheckBox);
        wpsCheckBox = (CheckBox) findViewById(R.id.wpsopenCheckBox);

        if (openwayValue.equals("1")) {
            genpingCheckBox.setChecked(true);
        } else {
            genpingCheckBox.setChecked(false);
        }
        // 判断选择了哪个按钮
        if (SchoolApplication.wpsopen == 1) {
            // qxkt打开,那么跟屏的按钮可以选择
            genpingCheckBox.setClickable(true);
            // A wpsopen of 1 selects qxkt and leaves follow-screen clickable. Any other value
            // selects wps and makes follow-screen unclickable, but its checked state still comes
            // from the saved string.
            wpsCheckBox.setChecked(false);
            qxktCheckBox.setChecked(true);
        } else {
            wpsCheckBox.setChecked(true);
            // 跟屏不能选择
            genpingCheckBox.setClickable(false);
            qxktCheckBox.setChecked(false);
        }
    }

    /**
     * The opener boxes act as a pair that keeps one of them checked. Checking either clears the
     * other, and unchecking either re-checks the other. Switching to wps also unchecks
     * follow-screen, which fires its listener and saves "0". Switching to qxkt only makes
     * follow-screen clickable again, without checking it.
     */
    private void setListeren() {
        genpingCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    preferencesEditor.putString("openway", "1");
                } else {
                    preferencesEditor.putString("openway", "0");
                }
                // commit writes synchronously, so the new value is on disk before this callback
                // returns.
                preferencesEditor.commit();
            }
        });

        qxktCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // qxkt的开启
                    wpsCheckBox.setChecked(false);
                    genpingCheckBox.setClickable(true);
                    SchoolApplication.wpsopen = 1;
                } else {
                    wpsCheckBox.setChecked(true);
                    genpingCheckBox.setClickable(false);
                    genpingCheckBox.setChecked(false);
                    SchoolApplication.wpsopen = 0;
                }
            }
        });

        wpsCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // WPS开启
                    qxktCheckBox.setChecked(false);
                    genpingCheckBox.setClickable(false);
                    genpingCheckBox.setChecked(false);
                    SchoolApplication.wpsopen = 0;
                } else {
                    qxktCheckBox.setChecked(true);
                    genpingCheckBox.setClickable(true);
                    SchoolApplication.wpsopen = 1;
                }
            }
        });
    }

    /**
     * 设置标题返回信息
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("是否跟屏");
        titleNavBarView.setCancelButtonVisibility(View.VISIBLE);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                OpenwayActivity.this.finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openway);
        preferences = getSharedPreferences("openway", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        openwayValue = preferences.getString("openway", "0");
        setTitleNavBar();
        initView();
        setListeren();
    }

}
