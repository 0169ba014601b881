/*
 * Builds a contact screen from a ServerConstant bean read through PreferencesHelper, showing one
 * row per ConstantBean with its display name and an underlined, clickable value. onCreate sets the
 * layout and title, then initView inflates an item_menu row for each entry and appends it to
 * ll_menu. What a click does depends on the entry's meta type: QQ goes through StrUtils.talk2QQ,
 * PHONE starts a call intent, EMAIL copies the value to the clipboard, and any other type does
 * nothing.
 */
package com.open.teachermanager.business.more;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

@RequiresPresenter(KeFuCenterPresenter.class)
public class KeFuCenterActivity extends BaseActivity<KeFuCenterPresenter> {
    /**
     * Assigned in initView before any rows are added to it.
     */
    LinearLayout ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefucenter);
        initTitle("客服中心");
        initView();
    }

    private void initView() {
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);

        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        // With no stored bean or no customer service list, the screen keeps just its title and an
        // empty menu.
        if (serverConstant == null || serverConstant.getCustomerService() == null) {
            return;
        }
        List<ConstantBean> customerDic = serverConstant.getCustomerService();

        for (int i = 0; i < customerDic.size(); i++) {
            final ConstantBean bean = customerDic.get(i);
            View view = View.inflate(this, R.layout.item_menu, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(bean.getDisplayName());
            final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);

            // The span runs from 0 to the value's length, so it covers the whole value and
            // bean.getValue() must be non-null.
            SpannableString spanEmail = new SpannableString(bean.getValue());
            spanEmail.setSpan(new GreenClickSpan(){
                @Override
                public void onClick(View widget) {
                    // Matching is exact and case-sensitive, so "qq" or "Phone" fall through to
                    // default and the click does nothing.
                    switch (bean.getMetaType()) {
                        case "QQ":
                            // The displayed text is the span's string, so this passes the same
                            // value as bean.getValue().
                            StrUtils.talk2QQ(KeFuCenterActivity.this,tv_value.getText().toString());
                            break;
                        case "PHONE":
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            //直接拨打该电话号码
                            intent.setData(Uri.parse("tel:" + bean.getValue()));
                            startActivity(intent);
                            break;
                        case "EMAIL":
                            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(bean.getValue()); // 复制
                            showToast("已复制到剪贴板");
                            break;
                        default:

                            break;
                    }
                }
            }, 0, bean.getValue().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_value.setText(spanEmail);
            // Without LinkMovementMethod the TextView never sends touches to the ClickableSpan,
            // and onClick would not run.
            tv_value.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background that would otherwise flash on the span
            // when pressed.
            tv_value.setHighlightColor(this.getResources().getColor(android.R.color.transparent));



            ll_menu.addView(view);
        }
    }

    /**
     * Abstract because only the drawing style is shared; each row supplies its own onClick.
     */
    abstract class GreenClickSpan extends ClickableSpan
    {
        public void updateDrawState(TextPaint ds)//绘制的时候调用，可以设置颜色等属性

        {
            ds.setColor(KeFuCenterActivity.this.getResources().getColor(R.color.main_color));//设置文本颜色

            ds.setUnderlineText(true);//设置下划线

            ds.clearShadowLayer();//清除阴影

        }
    }
}
