/*
 * Shows who has and who has not signed for one notice, and switches between the two lists from a
 * drop-down under the title. onCreate reads the notice id and the starting tab from the intent,
 * builds both adapters and asks SignListPresenter for both lists. The presenter's replies append
 * rows through updateSignList and updateunSignList. The shared type field picks which adapter the
 * RecyclerView shows and whether the right-hand button calls urgeSign, and choosing a popup entry
 * rewrites type and title.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.factory.bean.message.SignedBean;
import com.open.tplibrary.common.view.TitleSelectPopWindow;
import com.open.tplibrary.common.view.adapter.OnionBaseAdapter;
import com.open.tplibrary.common.view.adapter.OnionRecycleAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action3;

@RequiresPresenter(SignListPresenter.class)
public class SignListActivity extends BaseActivity<SignListPresenter> {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    AvatarHelper avatarHelper = new AvatarHelper();
    TextView tv_title, tv_right;
    ImageView iv_arrow;
    RecyclerView rv_clazz_member;
    OnionRecycleAdapter<SignedBean> signAdapter, unSignAdapter;
    public ArrayList<String> titles = new ArrayList<>();
    TitleSelectPopWindow popupwindow;
    String title = "未签收";
    long noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signlist);
        initView();
        // Read after initView, which needs only the tab extras; a missing extra yields 0, and that
        // 0 is still sent to both requests.
        noticeId = getIntent().getLongExtra("params1", 0);
        // Both requests go out together, and each fills its own list, so the order in which the
        // replies arrive does not matter.
        getPresenter().getSignedList(noticeId);
        getPresenter().getUnSignList(noticeId);
    }

    // 0 shows the signed list, 1 the unsigned list
    int type = 0;

    private void initView() {
        // params3 supplies the two tab names and params2 the starting tab, which defaults to 1
        // (unsigned) rather than the field's initial 0.
        String[] strings = getIntent().getStringArrayExtra("params3");
        type = getIntent().getIntExtra("params2", 1);
        // With fewer than two names, titles stays empty and the default title is kept, so the
        // popup lists no entries; with two names and type 0, the title becomes strings[0].
        if (strings != null && strings.length > 1) {
            titles.add(strings[0]);
            titles.add(strings[1]);
            title = strings[type];
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        tv_title.setOnClickListener(onClickListener);
        tv_title.setText(title);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(onClickListener);
        tv_right.setOnClickListener(onClickListener);
        rv_clazz_member = (RecyclerView) findViewById(R.id.rv_clazz_member);
        // signedBeans is a field initialised when the object is constructed, before onCreate runs,
        // so this adapter holds the very list that updateSignList later fills.
        signAdapter = new OnionRecycleAdapter<SignedBean>(R.layout.item_signed, signedBeans) {
            @Override
            protected void convert(BaseViewHolder holder, SignedBean signBean) {
                super.convert(holder, signBean);
                // Only signed rows show a time; the unsigned adapter below reuses the same item
                // layout and leaves the time out.
                holder.setText(R.id.tv_time, format.format(signBean.getSignTime()));
                SimpleDraweeView draweeView = holder.getView(R.id.iv_avatar);
                avatarHelper.initAvatar(draweeView, signBean.getAvatar());
            }
        };
        unSignAdapter = new OnionRecycleAdapter<SignedBean>(R.layout.item_signed, unsignBeans) {
            @Override
            protected void convert(BaseViewHolder holder, SignedBean signBean) {
                super.convert(holder, signBean);
                SimpleDraweeView draweeView = holder.getView(R.id.iv_avatar);
                avatarHelper.initAvatar(draweeView, signBean.getAvatar());
            }
        };
        rv_clazz_member.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the adapter for the starting tab; both adapters already exist, so a later
        // switch only swaps one for the other.
        updateTab();
    }

    ArrayList<SignedBean> signedBeans = new ArrayList<>();
    ArrayList<SignedBean> unsignBeans = new ArrayList<>();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_title:
                case R.id.iv_arrow:
                    // The popup is built on the first tap and reused afterwards over the same
                    // titles list.
                    if (popupwindow == null) {
                        initmPopupWindowView();
                    }
                    popupwindow.showAsDropDown(tv_title);
                    break;
                case R.id.tv_right:
                    // Reminding applies only on the unsigned tab; on the signed tab the button has
                    // empty text and a tap does nothing.
                    if (type == 1)
                        getPresenter().urgeSign(noticeId);
            }
        }
    };

    public void updateSignList(List<SignedBean> list) {
        // Rows are appended, not replaced, so each reply to the same request adds to the rows
        // already shown.
        signedBeans.addAll(list);
        signAdapter.notifyDataSetChanged();
    }

    public void updateunSignList(List<SignedBean> list) {
        unsignBeans.addAll(list);
        unSignAdapter.notifyDataSetChanged();
    }

    public void initmPopupWindowView() {
        popupwindow = new TitleSelectPopWindow(this, titles, new OnionBaseAdapter<String>(this, R.layout.item_select_week, titles) {
            @Override
            protected void onGetView(View view, int i) {
                TextView tv_weekinfo = (TextView) view.findViewById(R.id.tv_weekinfo);
                tv_weekinfo.setText(titles.get(i));
                // Highlights the entry whose text equals the current title, so the mark follows
                // the last selection.
                tv_weekinfo.setSelected(titles.get(i).equals(title));

            }
        });
        popupwindow.setOnItemSelectCallBack(new Action3<View, Integer, String>() {
            @Override
            public void call(View view, Integer integer, String s) {
                title = s;
                tv_title.setText(title);
                // The selected position becomes the new type, so titles must list the signed tab
                // first and the unsigned tab second to match updateTab.
                type = integer;
                updateTab();
            }
        });
    }

    private void updateTab() {
        // type 0 shows signed rows with no button text; any other value shows unsigned rows with
        // the reminder label.
        rv_clazz_member.setAdapter((type == 0) ? signAdapter : unSignAdapter);
        tv_right.setText(type == 0 ? "" : "提醒家长");
    }


}
