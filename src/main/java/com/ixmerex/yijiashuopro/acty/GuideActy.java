/*
 * Shows the guide pages and sets isFirstIn to false before they appear, so the flag is written
 * even if the user leaves early. The last page is an inflated layout whose button opens the login
 * screen and closes the guide.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.guidepager.SpecialGuideController;
import com.ixmerex.yijiashuopro.login.LoginActy;

public class GuideActy extends BaseActivity {
	/**
	 * Image pages in display order; the inflated view is handed to the controller with them.
	 */
	private int[] gudieImgIds = {  R.mipmap.yjs_guide_acty_pic01,  R.mipmap.yjs_guide_acty_pic02 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yjs_acty_guide);
		
		setStartProperty();
		initViewPager(); 
	}
	
	// 已经进入过欢迎界面
	private void setStartProperty() {
		SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is stored before the pager is built.
		editor.commit();
	}
	
	 private void initViewPager() {
        SpecialGuideController controller = new SpecialGuideController(this);
        // The indicator dots are 7dp square, converted to pixels for the controller.
        controller.setmIndicatorWidth(convertDP2PX(7));
        controller.setmIndicatorHeight(convertDP2PX(7));
        View view = LayoutInflater.from(this).inflate(
                R.layout.yjs_acty_guide_pager_last, null);
        controller.init(gudieImgIds, view);
        view.findViewById(R.id.guide_goto_main).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideActy.this,
                                LoginActy.class);
                        startActivity(intent);
                        // Finishing means pressing back on the login screen does not return to the
                        // guide.
                        GuideActy.this.finish();
                    }
                });
    }
}
