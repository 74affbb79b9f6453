/*
 * Shows the signed-in user's profile, read from the application-wide user object. onCreate
 * inflates the layout, sets up the title bar, then fills the avatar and text fields once, and
 * nothing here refreshes them later.
 */
package com.talsarel.teacher.modules.newmine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.bumptech.glide.Glide
import com.talsarel.teacher.R
import com.talsarel.teacher.SchoolApplication
import com.talsarel.teacher.R.id as ViewIds
import com.talsarel.teacher.modules.base.BaseActivity
import com.talsarel.teacher.modules.base.view.TitleNavBarView

class MineInfoActivty :BaseActivity() {
    private fun initTitleBarView() {
        // Pressing cancel calls finish(), which closes this screen.
        findViewById<TitleNavBarView>(ViewIds.titleNavBarView).setCancelButton("", -1, object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        findViewById<TitleNavBarView>(ViewIds.titleNavBarView).setMessage("我的")
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_mineinfo)
      initTitleBarView()
      // mContext!! throws if the base activity has not set it by this point, and Glide loads the
      // picture URL asynchronously into the head view.
      Glide.with(mContext!!).load(SchoolApplication.sInstance.sUser.picUrl).into(findViewById<ImageFilterView>(ViewIds.iv_head))
      findViewById<TextView>(ViewIds.tv_name).text = SchoolApplication.sInstance.sUser.realName
      // Only a gender of exactly 1 shows 男; any other value, such as 0 or 2, falls to the else
      // branch and shows 女.
      if(SchoolApplication.getInstance().sUser.gender==1)
        findViewById<TextView>(ViewIds.tv_sex).text = "男"
      else
          findViewById<TextView>(ViewIds.tv_sex).text = "女"
      findViewById<TextView>(ViewIds.tv_college).text = SchoolApplication.sInstance.sUser.academyName
      findViewById<TextView>(ViewIds.tv_number).text = SchoolApplication.sInstance.sUser.nickName
      findViewById<EditText>(ViewIds.tv_introduction).setText(SchoolApplication.sInstance.sUser.description)
      findViewById<TextView>(ViewIds.btn_sure).setOnClickListener(SureClickListener())
  }
    class SureClickListener :View.OnClickListener{
        // Clicking the confirm button does nothing.
        override fun onClick(view: View?) {
        }

    }
}
