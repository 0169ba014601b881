/*
 * Drives a pick-one list of subjects and hands the choice to the screen that shows it. After two
 * empty hooks run, an adapter binds subjectBeanList. Tapping a row that is not yet selected marks
 * it and stores it as the only entry of mSelceterSubject. The adapter is passed to the activity
 * once that activity is attached. submitSelectedCoures turns the choice into a display string and
 * an id list and passes the ids to the updateSubject hook. When the user-info update succeeds, the
 * same values are sent back to the activity.
 */
package com.open.teachermanager.business.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @属性描述 选择科目
 */
public class SelectSubjectPresenter<V extends SelectSubjectActivity> extends UpdateUserInfoPresenter<V> {

	/**
	 * Set only in onTakeView; addSubjectSuccess, submitSelectedCoures and updateInfoSuccess all
	 * dereference it, so they must not run before the view is attached.
	 */
	protected V activity;

	protected BaseQuickAdapter<SelecterAddBean> mSubjectRVAdapter;
	protected List<SelecterAddBean> subjectBeanList = new ArrayList<>();

	/**
	 * Filled only through addSelecterData(SelecterAddBean), which writes slot 0, so in practice it
	 * holds at most one subject.
	 */
	protected List<SelecterAddBean> mSelceterSubject = new ArrayList<>();

	private android.view.View mView;

	private int mPosition;

	private String mSelectedstr;
	
	private String TAG = getClass().getSimpleName();
	private ArrayList<Integer> selectId = new ArrayList<Integer>();;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The hooks run before initAdapter so a subclass can fill subjectBeanList first, and the
		// adapter must exist before onTakeView passes it to the activity.
		registerAddAPI();
		initData();
		initAdapter();
	}

	protected void initData() {

	}

	protected void registerAddAPI() {
	}

	private void initAdapter() {

		mSubjectRVAdapter = new BaseQuickAdapter<SelecterAddBean>(
				R.layout.item_subject_name_list_layout, subjectBeanList) {

			@Override
			protected void convert(BaseViewHolder helper, final SelecterAddBean item) {
				helper.getLayoutPosition();
				TextView itme = (TextView) helper.getView(R.id.tv_itme);
				if (item.getDataBean() != null) {
					String name = item.getDataBean().getName();
					if (!TextUtils.isEmpty(name)) {
						itme.setText("" + name);
						itme.setVisibility(android.view.View.VISIBLE);
					} else {
						itme.setVisibility(android.view.View.INVISIBLE);
					}
					// Read at bind time, so the click handler sees this snapshot;
					// notifyDataSetChanged after a click rebinds every row with the new flags.
					final boolean select = item.isSelceter();
					itme.setOnClickListener(new  android.view.View.OnClickListener() {

						@Override
						public void onClick(android.view.View v) {
							// Tapping an already selected row does nothing, so the choice can be
							// changed to another subject but never cleared.
							if (!select) {
								for (int i = 0; i < subjectBeanList.size(); i++) {
									if(subjectBeanList.get(i)!=null&&subjectBeanList.get(i).getDataBean()!=null){
										// Every row whose identification matches the tapped one is
										// marked, and all other rows are cleared, which keeps the
										// highlighted rows single-choice.
										if (item.getDataBean().getIdentification() != subjectBeanList.get(i).getDataBean().getIdentification()) {
											subjectBeanList.get(i).setSelceter(false);
										} else {
											subjectBeanList.get(i).setSelceter(true);
										}
									}
								}
								addSelecterData(item);
								notifyDataSetChanged();
							}
						}

					});
					itme.setSelected(select);
					LogUtil.i(TAG, "convert select = "+select+" name = "+name+" id = "+item.getDataBean().getIdentification()+" isSelect = "+item.getDataBean().getSelected());
				}
			}

		};
		mSubjectRVAdapter.openLoadAnimation();
	}

	@Override
	protected void onTakeView(V view) {
		super.onTakeView(view);
		this.activity = view;
		activity.updateView(mSubjectRVAdapter);
	}

	public void addSubject(String name) {
	}

	public void addSubjectSuccess(SeleterAddBaseBean bean) {
		DialogManager.dismissNetLoadingView();
		// mPosition is never assigned in this class and keeps its default of 0, so each newly
		// created subject is inserted at the top of the list.
		subjectBeanList.add(mPosition, new SelecterAddBean(bean));
		mSubjectRVAdapter.notifyItemInserted(mPosition);
		int count = mSubjectRVAdapter.getItemCount();
		if (count - 1 >= 50 && mView != null) {
			mView.setVisibility(android.view.View.GONE);
		}
		saveNewCreateCoures(bean);
		activity.dismissAddDialog();
	}

	protected void saveNewCreateCoures(SeleterAddBaseBean bean) {
	}

	public void submitSelectedCoures() {
		if (mSelceterSubject.size() == 0) {
			activity.noneSelectSubjectDialog();
			return;
		}
		// Rebuilt on each submit from the current choice; for chosen names A and B it becomes
		// "A、B", and selectId becomes the two matching identifications in the same order.
		mSelectedstr = "";
		selectId.clear();
		for (int i = 0; i < mSelceterSubject.size(); i++) {
			if(i<mSelceterSubject.size()-1){
				mSelectedstr += mSelceterSubject.get(i).getDataBean().getName() + "、";
			}else{
				mSelectedstr += mSelceterSubject.get(i).getDataBean().getName();
			}
			selectId.add(mSelceterSubject.get(i).getDataBean().getIdentification());
		}
		updateSubject(selectId);
	}
	
	 protected void updateSubject(ArrayList<Integer> selectId2) {}
	 
	@Override
	public void updateInfoSuccess(V view, UserInfoResponse response) {
		super.updateInfoSuccess(view, response);
		// Relies on submitSelectedCoures having filled selectId and mSelectedstr before the update
		// request it triggers completes.
		activity.updateSuccess(selectId,mSelectedstr);
	}

	private void addSelecterData(int position) {
		if (activity.overMaxSeleteDialog(mSelceterSubject.size())) {
			return;
		}
		subjectBeanList.get(position).setSelceter(true);
		mSelceterSubject.add(subjectBeanList.get(position));
		mSubjectRVAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Uses add for an empty list and set otherwise, so a new choice overwrites the previous one
	 * instead of adding to it.
	 */
	private void addSelecterData(SelecterAddBean selecterBean) {
		if(mSelceterSubject.isEmpty()){
			mSelceterSubject.add(0, selecterBean);//第一次啊！
		}else{
			mSelceterSubject.set(0, selecterBean);
		}
	}

	private void removeSelecterData(int position) {
		subjectBeanList.get(position).setSelceter(false);
		mSelceterSubject.remove(subjectBeanList.get(position));
		mSubjectRVAdapter.notifyDataSetChanged();
	}

	
}
