package com.open.teachermanager.business.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片, 每张带删除按钮; 不足 maxImgCount 张时末尾有一个"添加"格(点击位置为 -1)
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;
    private boolean isAdded;
    private boolean showAdd = true;
    private int maxImgCount;

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        if (showAdd && mData.size() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        if (isAdded) {
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        return mData;
    }

    /**
     * 是否显示"添加"格(选了视频后不再添加)
     */
    public void showAddBotton(boolean show) {
        showAdd = show;
        setImages(getImages());
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.h9_item_image_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private View tv_delete;
        private View tv_add;
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_add = itemView.findViewById(R.id.tv_add);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            tv_delete.setOnClickListener(this);
            ImageItem item = mData.get(position);
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.selector_image_add);
                tv_delete.setVisibility(View.GONE);
                tv_add.setVisibility(View.VISIBLE);
                clickPosition = -1;
            } else {
                if (item.path != null && item.path.contains("http")) {
                    ImageLoader.getInstance().displayImage(item.path, iv_img);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + item.path, iv_img);
                }
                tv_delete.setVisibility(View.VISIBLE);
                tv_add.setVisibility(View.GONE);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (v == tv_delete) {
                // 先从列表和选择器中删掉, 再通知界面
                ImageItem removed = mData.get(clickPosition);
                List<ImageItem> images = getImages();
                images.remove(clickPosition);
                ImagePicker.getInstance().getSelectedImages().remove(removed);
                setImages(images);
                if (listener != null) {
                    listener.onDeleteClick(v, clickPosition);
                }
            } else if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }
}
