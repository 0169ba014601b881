/*
 * Hosts MySpeakFragment and MyReplyFragment stacked in one container and switches between them
 * from a title drop-down. onCreate adds both with tags and hides the reply fragment. Tapping the
 * title text or arrow opens a TitleSelectPopWindow that is built on first use. Picking an entry
 * updates the title and shows the matching fragment while hiding the other.
 */
package com.open.teachermanager.business.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.business.speak.MyReplyFragment;
import com.open.tplibrary.common.view.TitleSelectPopWindow;
import com.open.tplibrary.common.view.adapter.OnionBaseAdapter;
import com.open.tplibrary.factory.RequiresPresenter;

import java.util.ArrayList;

import rx.functions.Action3;

@RequiresPresenter(MySpeakListPresenter.class)
public class MySpeakListActivity extends BaseActivity<MySpeakListPresenter> {

	MySpeakFragment mySpeakFragment;
	MyReplyFragment myReplyFragment;
	TextView tv_title;
	ImageView iv_arrow;
	TitleSelectPopWindow popupwindow;

	public ArrayList<String> titles = new ArrayList<>();
	/**
	 * Currently selected entry; it is shown in tv_title and marks the selected row in the popup.
	 */
	String title = "我的发帖";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myspeaklist);
		initView();
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		mySpeakFragment = (MySpeakFragment) fm.findFragmentByTag("mySpeakFragment");
		myReplyFragment = (MyReplyFragment) fm.findFragmentByTag("myReplyFragment");
		// When the fragment manager already holds both tagged fragments, as after the activity is
		// recreated, those are reused so duplicates are not stacked on top of them.
		if (mySpeakFragment != null && myReplyFragment != null)
			return;
		mySpeakFragment = new MySpeakFragment();
		myReplyFragment = new MyReplyFragment();
		fragmentTransaction.add(R.id.fr_container, mySpeakFragment, "mySpeakFragment");
		fragmentTransaction.add(R.id.fr_container, myReplyFragment, "myReplyFragment");
		fragmentTransaction.hide(myReplyFragment);
		fragmentTransaction.commit();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.iv_back).setOnClickListener(onClickListener);
		tv_title.setOnClickListener(onClickListener);
		tv_title.setText(title);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		iv_arrow.setOnClickListener(onClickListener);
		// Order matters: in the selection callback, index 0 maps to mySpeakFragment and index 1
		// maps to myReplyFragment.
		titles.add("我的发帖");
		titles.add("我的回帖");

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_title:
			case R.id.iv_arrow:
				// The popup is created on the first tap and reused afterwards.
				if (popupwindow == null)
					initmPopupWindowView();
				popupwindow.showAsDropDown(tv_title);
				break;
			}
		}

	};

	public void initmPopupWindowView() {
		popupwindow = new TitleSelectPopWindow(this, titles, new OnionBaseAdapter<String>(this, R.layout.item_select_week, titles) {

			@Override
			protected void onGetView(View view, int position) {
				TextView tv_weekinfo = (TextView) view.findViewById(R.id.tv_weekinfo);
				tv_weekinfo.setText(titles.get(position));
				tv_weekinfo.setSelected(titles.get(position).equals(title));
			}
		});
		popupwindow.setOnItemSelectCallBack(new Action3<View, Integer, String>() {

			@Override
			public void call(View view, Integer position, String title) {
				MySpeakListActivity.this.title = title;
				tv_title.setText(MySpeakListActivity.this.title);
				android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				// Example: position 1 hides mySpeakFragment and shows myReplyFragment; position 0
				// hides myReplyFragment and shows mySpeakFragment.
				fragmentTransaction.hide(position == 1 ? mySpeakFragment : myReplyFragment);
				fragmentTransaction.show(position == 0 ? mySpeakFragment : myReplyFragment);
				fragmentTransaction.commit();

			}
		});
	}

}
