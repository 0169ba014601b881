/*
 * Binds each row by reflection over the item's fields. For every field carrying @TextField or
 * @ImageField, the value is written into the view with the annotation's id, as text or as an image
 * address. Fields are read up the class chain to just below Object. Any setCallBack action runs
 * afterward for the remaining bindings.
 */
package com.open.tplibrary.common.view.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.bean.annotation.ImageField;
import com.open.tplibrary.factory.bean.annotation.TextField;

import java.lang.reflect.Field;
import java.util.List;

import rx.functions.Action2;

/**
 * Adapter that binds rows from the item's fields: a field marked @TextField(viewId) is shown as
 * that view's text, one marked @ImageField(viewId) as that view's image (an URL). A call back set
 * with setCallBack binds the rest.
 */
public class OnionRecycleAdapter<T> extends BaseQuickAdapter<T> {

    /**
     * Passed to ImageLoader for plain ImageViews. It stays null with the two-argument constructor.
     */
    private DisplayImageOptions options;
    private Action2<BaseViewHolder, T> callBack;

    public OnionRecycleAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public OnionRecycleAdapter(int layoutResId, List<T> data, DisplayImageOptions options) {
        super(layoutResId, data);
        this.options = options;
    }

    public void setCallBack(Action2<BaseViewHolder, T> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // Walking superclasses lets annotated fields inherited from a base bean bind too. The
        // item's own class is scanned first.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                TextField textField = field.getAnnotation(TextField.class);
                ImageField imageField = field.getAnnotation(ImageField.class);
                if (textField == null && imageField == null) {
                    continue;
                }
                Object value;
                try {
                    // Needed because annotated fields are usually private. If access still fails,
                    // that field is skipped and the rest keep binding.
                    field.setAccessible(true);
                    value = field.get(item);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // A field carrying both annotations is bound by both blocks.
                if (textField != null) {
                    View view = holder.getView(textField.value());
                    if (view instanceof TextView) {
                        ((TextView) view).setText(value == null ? "" : String.valueOf(value));
                    }
                }
                if (imageField != null) {
                    View view = holder.getView(imageField.value());
                    String url = value == null ? "" : String.valueOf(value);
                    // This check comes before the ImageView one because SimpleDraweeView is itself
                    // an ImageView and loads through Fresco instead.
                    if (view instanceof SimpleDraweeView) {
                        ((SimpleDraweeView) view).setImageURI(Uri.parse(url));
                    } else if (view instanceof ImageView) {
                        ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
                    }
                }
            }
        }
        // Runs after the annotation pass, so it can override anything set above.
        if (callBack != null) {
            callBack.call(holder, item);
        }
    }
}
