/*
 * Lets the user pick one of two discussion modes with a pair of mutually exclusive check boxes.
 * The choice is stored as an int under "discussionway" in the "yantao" preferences file: 1 for the
 * net box and 2 for the normal box. onCreate sets the boxes from the stored value before the
 * listeners are attached, so this initial setup writes nothing back.
 */
package com.talsarel.teacher.modules.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class DiscussionwayActivity extends BaseActivity {

    private CheckBox normalCheckBox;

    private CheckBox netCheckBox;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Each listener keeps exactly one box checked. Checking a box clears the other and saves its
     * own code. Unchecking a box re-checks the other, whose listener then saves that code. For
     * example, unchecking net checks normal; normal's listener then clears net, which is already
     * clear so no further callback fires, and stores 2.
     */
    private void setCheckBoxListeners() {

        netCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    normalCheckBox.setChecked(false);
                    preferencesEditor.putInt("discussionway", 1);
                    preferencesEditor.commit();
                } else {
                    normalCheckBox.setChecked(true);
                }
            }
        });

        normalCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    netCheckBox.setChecked(false);
                    preferencesEditor.putInt("discussionway", 2);
                    preferencesEditor.commit();
                } else {
                    netCheckBox.setChecked(true);
                }
            }
        });
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("研讨方式");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DiscussionwayActivity.this.finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussionway);
        normalCheckBox = (CheckBox) findViewById(R.id.normalCheckBox);
        netCheckBox = (CheckBox) findViewById(R.id.netCheckBox);
        preferences = getSharedPreferences("yantao", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // 0 means no choice has been saved yet. It is shown like 1, with net checked, but nothing
        // is written until the user taps a box. Any other value leaves both boxes as the layout
        // defines them.
        int discussionwayValue = preferences.getInt("discussionway", 0);
        if (discussionwayValue == 2) {
            netCheckBox.setChecked(false);
            normalCheckBox.setChecked(true);
        } else if (discussionwayValue == 1) {
            netCheckBox.setChecked(true);
            normalCheckBox.setChecked(false);
        } else if (discussionwayValue == 0) {
            netCheckBox.setChecked(true);
            normalCheckBox.setChecked(false);
        }
        setCheckBoxListeners();
        setTitleNavBar();
    }

}
