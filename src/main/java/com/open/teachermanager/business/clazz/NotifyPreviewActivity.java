/*
 * Shows a read-only preview of a class notification. onCreate binds the views, reads the
 * notification from "params1" and the class from "params2", then calls initView. initView colours
 * two parts of the bottom hint text and shows the class remark name. Through setNotifyData it also
 * fills the notification card inside ll_root with avatar, name, time, content and an image grid.
 * Both extras must be present, because initView and setNotifyData call methods on them without a
 * null check.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.utils.AvatarHelper;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotifyPreviewActivity extends BaseActivity {
    ClazzNotify clazzNotify;
    @Bind(R.id.tv_clazzname)
    TextView tv_clazzname;
    ClazzItemBean clazzItemBean;
    @Bind(R.id.bottom_text)
    TextView bottomText;
    @Bind(R.id.ll_root)
    LinearLayout llroot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_preview);
        // Must follow setContentView so the ids resolve, and precede initView, which uses the
        // bound fields.
        ButterKnife.bind(this);
        clazzNotify=(ClazzNotify)getIntent().getSerializableExtra("params1");
        clazzItemBean=(ClazzItemBean)getIntent().getSerializableExtra("params2");
        initView();
    }

    private void initView(){
        initTitle("通知预览");
        // The class code is formatted into the allStr template, so the full sentence contains the
        // code.
        String allstr = getResources().getString(R.string.allStr, clazzItemBean.getCode());
        String str5 = getResources().getString(R.string.colorStr1);
        // indexOf finds the first occurrence. If colorStr1 starts at index 4 and is 3 characters
        // long, the span covers indices 4 to 7, end excluded.
        int start5 = allstr.indexOf(str5);
        int end5 = start5 + str5.length();
        // Also the first occurrence: if the template text holds the same digits before the
        // inserted code, those earlier digits are the ones coloured.
        int start6 = allstr.indexOf(clazzItemBean.getCode());
        int end6 = start6 + clazzItemBean.getCode().length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(allstr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bottom_text_color));
        // A second span object is needed because calling setSpan again with the same span only
        // moves it to the new range.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.bottom_text_color));
        spannableString.setSpan(foregroundColorSpan, start5, end5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, start6, end6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomText.setText(spannableString);
        setNotifyData();
        tv_clazzname.setText(clazzItemBean.getClazzRemarkName());
    }

    private  void setNotifyData(){
        // The card's views are looked up inside ll_root, not the whole window.
        SimpleDraweeView avatar_img =(SimpleDraweeView)llroot.findViewById(R.id.iv_avatar);
        AvatarHelper avatarHelper = new AvatarHelper();
        avatarHelper.initAvatar(avatar_img, clazzNotify.getCreaterAvatar());
        TextView textSpeakUserName =(TextView) llroot.findViewById(R.id.textSpeakUserName);
        textSpeakUserName.setText(clazzNotify.getCreaterNickname());
        // Uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        TextView textSpeakTime =(TextView) llroot.findViewById(R.id.textSpeakTime);
        textSpeakTime.setText(simpleDateFormat.format(clazzNotify.getTime()));
        TextView textSpeakContent =(TextView) llroot.findViewById(R.id.textSpeakContent);
        textSpeakContent.setText(clazzNotify.getContent());
        List<ImageInfo> imageInfos = clazzNotify.getAttachPic();
        NineGridView nineGridView =(NineGridView)llroot.findViewById(R.id.gv_pic);
        // INVISIBLE keeps the grid's space in the layout, while GONE would collapse it.
        if (imageInfos.isEmpty()){
            nineGridView.setVisibility(View.INVISIBLE);
        }else {
            nineGridView.setVisibility(View.VISIBLE);
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(NotifyPreviewActivity.this,imageInfos );
            nineGridView.setAdapter(nineGridViewClickAdapter);
        }
    }
}
