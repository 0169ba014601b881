/*
 * Shows a full-screen pager over the ImageItems from the starting intent, with a title giving the
 * current page and the total. The pager adapter reports POSITION_NONE for every page, so after a
 * delete notifyDataSetChanged rebuilds all pages from the shorter list. The same list is both the
 * pager's data and the result payload, so every removal shows up in what onBackPressed returns.
 * The back button, the system back key and deleting the last picture all finish through
 * onBackPressed.
 */
package com.open.tplibrary.common.view.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.tplibrary.R;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Pages through the pictures handed in EXTRA_IMAGE_ITEMS from EXTRA_SELECTED_IMAGE_POSITION; the
 * delete button drops the shown one (from ImagePicker's selection too). Leaving returns the kept
 * pictures in EXTRA_IMAGE_ITEMS with RESULT_CODE_BACK.
 */
public class ImagePreviewDelActivity extends Activity implements View.OnClickListener {
    private ArrayList<ImageItem> mImageItems;
    private ViewPager mViewPager;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_preview);
        // This is an unchecked cast of the Serializable extra; a missing extra gives an empty
        // list, so the pager and the title work with zero pages.
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) mImageItems = new ArrayList<>();
        mTitle = (TextView) findViewById(R.id.imagepicker_title);
        findViewById(R.id.imagepicker_back).setOnClickListener(this);
        findViewById(R.id.imagepicker_del).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.imagepicker_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
                // Each page decodes at the screen width, whatever the picture's own size.
                ImagePicker.displayImage(imageView, mImageItems.get(position).path, getResources().getDisplayMetrics().widthPixels);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Without POSITION_NONE the pager would keep its old page views after a removal
                // and could still show the deleted picture.
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTitle();
            }
        });
        // false jumps straight to the start page without scrolling. The title is refreshed after
        // it because a jump to the page already current, such as 0, does not fire onPageSelected.
        mViewPager.setCurrentItem(getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0), false);
        refreshTitle();
    }

    private void refreshTitle() {
        // The title is shown 1-based, so the first of 4 reads 1/4.
        mTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + mImageItems.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagepicker_del) {
            if (mImageItems.isEmpty()) return;
            int position = mViewPager.getCurrentItem();
            // The same index is passed on to ImagePicker, which drops the picture from the
            // selection too.
            ImageItem removed = mImageItems.remove(position);
            ImagePicker.getInstance().addSelectedImageItem(position, removed, false);
            // Deleting the last picture closes the screen with an empty list as the result.
            if (mImageItems.isEmpty()) {
                onBackPressed();
                return;
            }
            mViewPager.getAdapter().notifyDataSetChanged();
            refreshTitle();
        } else if (v.getId() == R.id.imagepicker_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        super.onBackPressed();
    }
}
