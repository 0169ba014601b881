/*
 * Shows a grid of picked images, which can be local files or web URLs, plus a trailing "add" tile
 * while fewer than maxImgCount images are present. setImages copies the list and appends a blank
 * placeholder item when there is room, recording this in isAdded. getImages strips the placeholder
 * again, and bind draws it as the add icon. Clicks reach the listener with the image position, or
 * -1 for the add tile.
 */
package com.open.teachermanager.business.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.teachermanager.R;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class NetImagePickerAdapter extends RecyclerView.Adapter<NetImagePickerAdapter.SelectedPicViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;
    /**
     * True when the last entry of mData is the placeholder rather than a real image.
     */
    private boolean isAdded;
    private int maxImgCount;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example with maxImgCount 9: three images give four items, the last being the add tile, while
     * nine images give nine items and no tile.
     */
    public void setImages(List<ImageItem> data){
        mData = new ArrayList<>(data);
        if(getItemCount()<maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        }else{
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages(){
        if(isAdded){
            // Returns a new list without the placeholder. When there is no placeholder, the
            // adapter's own list is returned.
            return new ArrayList<>(mData.subList(0,mData.size()-1));
        }else{
            return mData;
        }
    }

    public NetImagePickerAdapter(Context mContext, List<ImageItem> data,int maxImgCount) {
        this.mContext = mContext;
        // Must be set before setImages, which compares the item count against it.
        this.maxImgCount=maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_imagelist, parent, false));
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
        /**
         * -1 for the add tile, so the listener can tell it apart from a real image.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);
            if(isAdded && position == getItemCount()-1){
                iv_img.setImageResource(R.mipmap.selector_image_add);
                clickPosition = -1;
            }else {
                // A path containing "http" loads as a URL. Anything else is treated as a local
                // file path and gets the file scheme prefix.
                if(item.path.contains("http")){
                    ImageLoader.getInstance().displayImage(item.path, iv_img);
                }else {
                    ImageLoader.getInstance().displayImage("file://" + item.path, iv_img);
                }
                clickPosition= position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v,clickPosition);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
    }
}
