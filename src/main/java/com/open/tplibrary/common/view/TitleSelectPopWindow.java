/*
 * A drop-down popup that lists titles over rows built by a supplied adapter, with an optional
 * button underneath. The inner adapter takes each row view from that adapter and writes the
 * matching title into the row's R.id.tv_weekinfo text view. A tap on a row first closes the popup
 * and then reports the row view, its position and its title to the callback from
 * setOnItemSelectCallBack. The bottom button shows only when btnBottomAction was set before
 * showAsDropDown(View) runs.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tplibrary.R;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action3;

/**
 * 功能：标题下拉选择框：列出 titles（行视图由 adapter 给出，行内的 R.id.tv_weekinfo 显示标题），
 * 选中一行回调 (行视图, 位置, 标题) 并关闭；设置了 btnBottomAction 时底部多一个按钮
 */
public class TitleSelectPopWindow extends PopupWindow {

    /**
     * Read when showAsDropDown(View) runs: if it is null then, the bottom button is hidden. A
     * click passes the button's current text to it.
     */
    public Action1<String> btnBottomAction;

    private final List<String> mTitles;
    private final TextView mBottomBtn;
    /**
     * Optional. If it is unset, a row tap only closes the popup.
     */
    private Action3<View, Integer, String> mCallBack;

    public TitleSelectPopWindow(Context context, final List<String> titles, final ListAdapter adapter) {
        super(context);
        mTitles = titles;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(context);
        // Wraps the caller's adapter so the rows come from the same source but their title text
        // comes from mTitles by position.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = adapter.getView(position, convertView, parent);
                View title = view.findViewById(R.id.tv_weekinfo);
                // The adapter may report more rows than there are titles. Rows past the end of
                // mTitles keep whatever text the adapter gave them.
                if (title instanceof TextView && position < mTitles.size()) {
                    ((TextView) title).setText(mTitles.get(position));
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs, so the callback may open
                // another window.
                dismiss();
                if (mCallBack != null) {
                    // A row past the end of mTitles reports a null title.
                    mCallBack.call(view, position, position < mTitles.size() ? mTitles.get(position) : null);
                }
            }
        });
        // The list is capped at half the screen height. For example, a 1920 px tall display gives
        // 960 px.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        // With weight 1, the list takes or gives up the space left once the popup height is fixed,
        // so the bottom button is not pushed off screen.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBottomBtn = new TextView(context);
        mBottomBtn.setText("最后一周");
        mBottomBtn.setGravity(Gravity.CENTER);
        mBottomBtn.setTextColor(0xFF3A8EE6);
        mBottomBtn.setPadding(0, 30, 0, 30);
        mBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnBottomAction != null) {
                    btnBottomAction.call(mBottomBtn.getText().toString());
                }
            }
        });
        root.addView(mBottomBtn);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The cap applies only for more than 8 titles, counted at construction. Shorter lists wrap
        // their content.
        setHeight(titles.size() > 8 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a non-null background lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemSelectCallBack(Action3<View, Integer, String> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Visibility is decided at each show, so a btnBottomAction set after construction still
        // takes effect.
        mBottomBtn.setVisibility(btnBottomAction == null ? View.GONE : View.VISIBLE);
        super.showAsDropDown(anchor);
    }
}
