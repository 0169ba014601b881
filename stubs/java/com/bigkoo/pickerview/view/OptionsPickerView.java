// Stand-in for the PickerView library's OptionsPickerView (com.bigkoo.pickerview.view): a dialog
// with the caller's layout over two plain lists, the first options and the second options of the
// one chosen first; a tap in a list moves the choice, returnData() confirms it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final View custom;
    private final ListView list1;
    private final ListView list2;
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2 = Collections.emptyList();
    private int option1;
    private int option2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        option1 = builder.option1;
        option2 = builder.option2;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        custom = builder.layoutRes != 0 ? LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false) : null;
        if (custom != null) {
            root.addView(custom);
        }
        LinearLayout lists = new LinearLayout(builder.context);
        list1 = new ListView(builder.context);
        list2 = new ListView(builder.context);
        lists.addView(list1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lists.addView(list2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(lists);
        list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(position, 0);
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectOptions(option1, position);
            }
        });
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
        if (custom != null && builder.customListener != null) {
            builder.customListener.customLayout(custom);
        }
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1 == null ? Collections.emptyList() : options1;
        this.options2 = options2 == null ? Collections.<List<?>>emptyList() : options2;
        list1.setAdapter(adapter(this.options1));
        setSelectOptions(option1, option2);
    }

    /** Moves the choice to these positions, as turning the wheels does. */
    public void setSelectOptions(int option1, int option2) {
        this.option1 = Math.max(0, Math.min(option1, options1.size() - 1));
        List<?> second = this.option1 < options2.size() ? options2.get(this.option1) : Collections.emptyList();
        this.option2 = Math.max(0, Math.min(option2, second.size() - 1));
        list1.setItemChecked(this.option1, true);
        list2.setAdapter(adapter(second));
        list2.setItemChecked(this.option2, true);
        if (builder.changeListener != null) {
            // The third option is always reported as 0 here, because this stub has only two lists,
            // where the library can show three.
            builder.changeListener.onOptionsSelectChanged(this.option1, this.option2, 0);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Confirms the current choice to the select listener. */
    public void returnData() {
        if (builder.selectListener != null && !options1.isEmpty()) {
            builder.selectListener.onOptionsSelect(option1, option2, 0, custom);
        }
    }

    private ArrayAdapter<String> adapter(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(text(item));
        }
        return new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(builder.textSize);
                tv.setTextColor(builder.textColorCenter);
                return tv;
            }
        };
    }

    // An option shows its getPickerViewText(), else its getName(), else its toString().
    private static String text(Object item) {
        // The library shows getPickerViewText() only for options that implement its
        // IPickerViewData and toString() for the rest; this stub tries the getter by reflection on
        // any option and also tries getName().
        for (String getter : new String[]{"getPickerViewText", "getName"}) {
            try {
                return String.valueOf(item.getClass().getMethod(getter).invoke(item));
            } catch (ReflectiveOperationException e) {
                // next
            }
        }
        return String.valueOf(item);
    }
}
