/*
 * Lists the children of the KnowLedgeEntity at selectIndex, with rows 50dp high. Tapping a row's
 * image hands the parent and that child to the registered Action2. setIndex switches to another
 * parent's children and redraws the list.
 */
package com.open.teachermanager.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

import rx.functions.Action2;

/**
 * 这个是listview条目的适配器
 *
 */
public class MyListViewAdapter2 extends BaseAdapter {
	private int selectIndex;

	private List<KnowLedgeEntity> allData;
	private Context context;
	private RelativeLayout.LayoutParams selectParams;

	public MyListViewAdapter2(List<KnowLedgeEntity> data, Context context, int pos) {
		this.allData = data;
		this.context = context;
		this.selectIndex = pos;
		selectParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context,50));
	}

	@Override
	public int getCount() {
		//安全校验
		if (null == allData || allData.isEmpty()) {
			return 0;
		}

		// selectIndex must be a valid position in allData, or this throws
		// IndexOutOfBoundsException.
		List<KnowLedgeEntity.ChildrenKonwLedgeBean> children = allData.get(selectIndex).getChildren();
		if (null == children || children.isEmpty()) {
			return 0;
		}
		return children.size();
	}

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
		if(item_view==null){
			item_view = View.inflate(context, R.layout.item_listview_2,null);
			holder= new ViewHolder();
			holder.tv = (TextView) item_view.findViewById(R.id.select_text);
			holder.select_iamge = (ImageView) item_view.findViewById(R.id.select_iamge);
			item_view.setTag(holder);
		}else{
			holder = (ViewHolder) item_view.getTag();
		}
		// Captured as final at bind time, so the click reports the parent and child this row
		// showed when it was bound.
		final KnowLedgeEntity parentLedge = allData.get(selectIndex);
		final KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean = parentLedge.getChildren().get(position);
		holder.tv.setText(childrenKonwLedgeBean.getName());
		item_view.setLayoutParams(selectParams);
		// Each bind replaces the listener on a recycled row, so a click never reports an earlier
		// row's child.
		holder.select_iamge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored.
				if(OnSelectLedgeListener != null){
					OnSelectLedgeListener.call(parentLedge, childrenKonwLedgeBean);
				}
			}
		});
		return item_view;
	}

	/**
	 * Unlike MyListViewAdapter1.setIndex, this redraws at once, so the rows switch to the new
	 * parent's children.
	 */
	public void setIndex(int index){
		this.selectIndex = index;
		notifyDataSetChanged();
	}
	/**
	 * Receives the parent and the child that was tapped; it is null until setOnSelectLedgeListener
	 * is called.
	 */
	private Action2<KnowLedgeEntity, KnowLedgeEntity.ChildrenKonwLedgeBean> OnSelectLedgeListener;

	public void setOnSelectLedgeListener(Action2<KnowLedgeEntity, KnowLedgeEntity.ChildrenKonwLedgeBean> action2) {
		OnSelectLedgeListener = action2;
	}

	class ViewHolder{
		TextView tv;
		ImageView select_iamge;
	}

}
