/*
 * Draws a menu of KnowLedgeEntity names in a ListView. The row at selectIndex is highlighted with
 * a white background, a visible line and green text, and every other row is shown plainly. Each
 * row is forced to a height of 45dp.
 */
package com.open.teachermanager.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

/**
 * 这个是listview条目的适配器
 *
 */
public class MyListViewAdapter1 extends BaseAdapter {
	/**
	 * Position of the highlighted row; it is not checked against the list size.
	 */
	private int selectIndex;

//	所有的条目
	private final List<KnowLedgeEntity> mMenus;
	private final Context context;
	private RelativeLayout.LayoutParams selectParams;

	public MyListViewAdapter1(List<KnowLedgeEntity> data, Context context, int pos) {
		this.mMenus = data;
		this.context = context;
		this.selectIndex = pos;
		// One LayoutParams instance is built here and shared by every row.
		selectParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context,45));
	}

	@Override
	public int getCount() {
		//安全校验
		if (null == mMenus || mMenus.isEmpty()) {
			return 0;
		}
		return mMenus.size();
	}

	/**
	 * Always null, so callers have to read items from the list they passed in.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item_view = convertView;
		ViewHolder holder;
		// Reuses a recycled row and its cached child views when one is given; otherwise inflates a
		// new row and stores a holder in its tag.
		if(item_view==null){
			item_view = View.inflate(context, R.layout.item_listview_1,null);
			holder= new ViewHolder();
            holder.tv = (TextView) item_view.findViewById(R.id.textview);
            holder.line = item_view.findViewById(R.id.line);
			item_view.setTag(holder);
		}else{
			holder = (ViewHolder) item_view.getTag();
		}
		// Both branches set the background, the line and the text colour, so a recycled row never
		// keeps the previous row's highlight.
		if(position == selectIndex){
			item_view.setBackgroundColor(context.getResources().getColor(R.color.ob_color_white));
			holder.line.setVisibility(View.VISIBLE);
			holder.tv.setTextColor(context.getResources().getColor(R.color.dark_green));
		}else{
			item_view.setBackgroundColor(context.getResources().getColor(R.color.main_bg));
			holder.line.setVisibility(View.INVISIBLE);
			holder.tv.setTextColor(context.getResources().getColor(R.color.text_6));
		}

		item_view.setLayoutParams(selectParams);
		holder.tv.setText(mMenus.get(position).getName());
		return item_view;
	}

	/**
	 * Does not redraw the list; the new highlight appears only after notifyDataSetChanged is
	 * called.
	 */
	public void setIndex(int index){
		this.selectIndex = index;
	}

	class ViewHolder{
        View line;
        TextView tv;
	}

}
