/*
 * Binds each class card in a RecyclerView: name, code, background colour, a row of member avatars,
 * and three buttons that open the notice screen, the class group's speak list, or the caller's
 * share listener. The number of avatars that fit is worked out once from the measured width of the
 * avatar row and cached in PreferencesHelper, where -1 means it has not been measured yet. After
 * that, every item reads the cached value into the shared avatarMaxCount field before showAvatar
 * uses it. Outer negative margins on the first and last items pull them 30dp toward the edges.
 */
package com.open.teachermanager.business.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.clazz.SendNotifyActivity;
import com.open.teachermanager.business.group.SpeakListActivity;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

import rx.functions.Action1;

public class MyClazzAdapter extends BaseQuickAdapter<IndexClazzBean> {
    Context mContext;
    /**
     * Used until a measured or cached value replaces it. It is shared by all items, so showAvatar
     * always reads the most recently set value.
     */
    private int avatarMaxCount = 3;
    private Action1<IndexClazzBean> shareListener;

    public MyClazzAdapter(Context context, List<IndexClazzBean> data) {
        super(R.layout.recyclerview_main_myclazz, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexClazzBean item) {
        helper.setText(R.id.tv_clazz_name, item.getClazzRemarkName());
        helper.setText(R.id.banjihao, item.getCode());
        helper.getView(R.id.tv_clazz_tongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendNotifyActivity.class);
                ClazzItemBean clazzItemBean = new ClazzItemBean();
                // The class id is narrowed to int because ClazzItemBean stores an int.
                clazzItemBean.setIdentification((int) item.getIdentification());
                clazzItemBean.setClazzRemarkName(item.getClazzRemarkName());
                clazzItemBean.setCode(item.getCode());
                intent.putExtra("params1", clazzItemBean);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_clazz_banjiquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                Intent intentList = new Intent(mContext, SpeakListActivity.class);
                intentList.putExtra("params1", item.getCrowdId());
                intentList.putExtra("intentstring", item.getCrowdName());
                mContext.startActivity(intentList);
            }
        });
        helper.getView(R.id.tv_clazz_yaoqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setShareListener has been called with a listener.
                if (shareListener != null) {
                    shareListener.call(item);
                }
            }
        });
        LinearLayout linearLayout = helper.getView(R.id.iv_background);
        // The layout's background must be a GradientDrawable; any other drawable type makes this
        // cast throw ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        // Color.parseColor throws on a null or malformed string, and the catch then falls back to
        // a fixed green.
        try {
            gradientDrawable.setColor(Color.parseColor(item.getColor()));
        } catch (Exception e) {
            gradientDrawable.setColor(Color.parseColor("#ff48c55c"));
        }
        final LinearLayout ll_member_headers = helper.getView(R.id.ll_member_headers);
        // A recycled holder still has the previous item's avatars, so the row is cleared before
        // new ones are added.
        ll_member_headers.removeAllViews();
        // No cached count yet: the width is only known after layout, so a one-shot layout listener
        // measures it and then shows the avatars.
        if (PreferencesHelper.getInstance().getMainClazzsMax() == -1) {
            ll_member_headers.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call so the measurement and the avatar inflation happen
                    // only once for this row.
                    ll_member_headers.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    saveAvatarMaxCount(ll_member_headers.getWidth(), ll_member_headers, item);
                }
            });
        } else {
            avatarMaxCount = PreferencesHelper.getInstance().getMainClazzsMax();
            showAvatar(ll_member_headers, item);
        }

        View view = helper.getView(R.id.rootView);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single item gets the negative margin on both sides, the first item only on the left,
        // the last only on the right, and all others none.
        if (helper.getLayoutPosition() == 0 && helper.getLayoutPosition() == getItemCount() - 1) {
            layoutParams1.setMargins(ScreenUtils.dip2px(mContext, -30), 0, ScreenUtils.dip2px(mContext, -30), 0);
            view.setLayoutParams(layoutParams1);
        } else if (helper.getLayoutPosition() == 0) {
            layoutParams1.setMargins(ScreenUtils.dip2px(mContext, -30), 0, 0, 0);
            view.setLayoutParams(layoutParams1);
        } else if (helper.getLayoutPosition() == getItemCount() - 1) {
            layoutParams1.setMargins(0, 0, ScreenUtils.dip2px(mContext, -30), 0);
            view.setLayoutParams(layoutParams1);
        } else {
            layoutParams1.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Converts the width to dp and allows 35dp per avatar after a 15dp allowance. For example,
     * 300dp gives (300 - 15) / 35 = 8, and the first measurement stores 8 - 1 = 7.
     */
    private void saveAvatarMaxCount(int width, LinearLayout ll_member_headers, IndexClazzBean item) {
        int px2dip = ScreenUtils.px2dip(mContext, width);
        int result = (px2dip - 15) / 35;
        //解决每个item都要计算的问题。
        if (PreferencesHelper.getInstance().getMainClazzsMax() == -1) {
            PreferencesHelper.getInstance().saveMainClazzsMax(result - 1);
            avatarMaxCount = result - 1;
            showAvatar(ll_member_headers, item);
        } else if (result < PreferencesHelper.getInstance().getMainClazzsMax()) {
            PreferencesHelper.getInstance().saveMainClazzsMax(result);
            avatarMaxCount = result;
            showAvatar(ll_member_headers, item);
        } else {
            avatarMaxCount = PreferencesHelper.getInstance().getMainClazzsMax();
            showAvatar(ll_member_headers, item);
        }
    }

    private void showAvatar(LinearLayout ll_member_headers, IndexClazzBean item) {
        // When there are more members than fit, the first avatarMaxCount - 1 members are shown and
        // the last slot holds a fixed resource image. For example, with a count of 7 and 10
        // members, 6 avatars plus that image are shown. Otherwise every member is shown.
        if (item.getClazzMembers().size() > avatarMaxCount) {
            for (int i = 0; i < avatarMaxCount - 1; i++) {
                View inflate = mLayoutInflater.inflate(R.layout.main_clazz_member_avatar, null);
                SimpleDraweeView iv_avatar = (SimpleDraweeView) inflate.findViewById(R.id.iv_avatar);
                iv_avatar.setImageURI(Uri.parse("" + item.getClazzMembers().get(i).getAvatar()));
                ll_member_headers.addView(inflate);
            }
            View inflate = mLayoutInflater.inflate(R.layout.main_clazz_member_avatar, null);
            SimpleDraweeView iv_avatar = (SimpleDraweeView) inflate.findViewById(R.id.iv_avatar);
            iv_avatar.setImageURI(Uri.parse("res://com.open.teachermanager/2130903096"));
            ll_member_headers.addView(inflate);
        } else {
            for (int i = 0; i < item.getClazzMembers().size(); i++) {
                View inflate = mLayoutInflater.inflate(R.layout.main_clazz_member_avatar, null);
                SimpleDraweeView iv_avatar = (SimpleDraweeView) inflate.findViewById(R.id.iv_avatar);
                iv_avatar.setImageURI(Uri.parse("" + item.getClazzMembers().get(i).getAvatar()));
                ll_member_headers.addView(inflate);
            }
        }
    }

    /**
     * Receives the class item whose invite button was tapped; a null listener disables the action.
     */
    public void setShareListener(Action1<IndexClazzBean> shareListener) {
        this.shareListener = shareListener;
    }
}
