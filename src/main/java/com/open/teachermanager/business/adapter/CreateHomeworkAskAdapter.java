/*
 * A RecyclerView adapter that shows a numbered list of editable homework items backed by the
 * caller's list of strings. One shared TextWatcher writes each edit back into that list at
 * mPosition, which the focus listener sets to the row being edited. Typing into the last row
 * appends an empty row, up to twelve rows. Additions and removals change the list at once, then a
 * delayed Handler message refreshes the view and reports "add" or "remove" through the string
 * callback, which also receives "hasFocus" and "closeKey".
 */
package com.open.teachermanager.business.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 子作业内容
 */
public class CreateHomeworkAskAdapter extends RecyclerView.Adapter<CreateHomeworkAskAdapter.ViewHoders> {
    private String TAG = getClass().getSimpleName();
    private List<String> mDatas;
    private Context mContext;
    /**
     * Lets the "max 12" toast show once per series of refused adds; a successful add sets it back
     * to true.
     */
    private boolean isFirstAll = true;
    /**
     * Set by removeData so afterTextChanged skips writing into the list; cleared by onTextChanged.
     */
    private boolean isDeleteFlag = false;
    /**
     * Row labels indexed by adapter position, so bound positions must stay below thirteen.
     */
    private String[] mOrders = {"1.", "2.", "3.", "4.", "5.", "6.", "7.", "8.", "9.", "10.", "11.", "12.", "13."};
    private LayoutInflater mInflater;
    /**
     * A single watcher serves every row and does not know its row, so it depends on mPosition from
     * the focus listener.
     */
    private MyTextWatch mTextWatch;
    private rx.functions.Action1<String> mAction1;
    private Action1<View> mActionView;
    private static final int MESSAGE_ADD = 0X0A;
    private static final int MESSAGE_REMOVE = 0X0B;

    public CreateHomeworkAskAdapter(Context context, List<String> list, Action1<String> action1) {
        this.mContext = context;
        this.mDatas = list;
        this.mAction1 = action1;
        this.mTextWatch = new MyTextWatch();
        mInflater = LayoutInflater.from(context);
    }

    public CreateHomeworkAskAdapter(Context context, List<String> list, Action1<String> action1, Action1<View> actionView) {
        this.mContext = context;
        this.mDatas = list;
        this.mAction1 = action1;
        this.mActionView = actionView;
        this.mTextWatch = new MyTextWatch();
        mInflater = LayoutInflater.from(context);
    }

    class MyTextWatch implements TextWatcher {
        public MyTextWatch() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            LogUtil.i(TAG, "MyTextWatch beforeTextChanged ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clears the removal flag at the start of each text change.
            isDeleteFlag = false;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!isDeleteFlag) {
                //先更新
                if (mDatas.size() > mPosition) {
                    mDatas.set(mPosition, editable.toString());
                }
                // Non-empty text in the last row grows the list; typing into row index 2 of 3 rows
                // appends a fourth, empty row.
                if (!TextUtils.isEmpty(editable) && (mPosition + 1) == mDatas.size()) {
                    //最后一个
                    addData();
                }
            }
            // 81 minus the length: 81 characters gives 0, so the last character is deleted,
            // leaving 80, which gives 1 and passes.
            int leftLeng = 81 - editable.length();
            if (leftLeng < 1) {
                ToastUtils.show(mContext, "最多80个字");
                editable.delete(editable.length() - 1, editable.length());
                return;
            }
        }
    }

    @Override
    public ViewHoders onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.create_homework_ask_item, viewGroup, false);
        ViewHoders holder = new ViewHoders(view);
        return holder;
    }

    int mPosition;

    @Override
    public void onBindViewHolder(final ViewHoders holder, final int position) {
        // Keeps holders from being recycled, so each position gets its own views.
        holder.setIsRecyclable(false);
        holder.orderTv.setText(mOrders[position]);
        final String ask = mDatas.get(position);
        // Detached before setText so filling the field does not write into the list or append a
        // row; it is attached again at the end of this method.
        holder.editText.removeTextChangedListener(mTextWatch);
        holder.editText.setText(ask);
        final ImageView deleteIv = holder.deleteIv;
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), mContext.getResources().getString(R.string.id_Jobentrydeleting_click));
                // Uses the position captured at bind time; notifyDataSetChanged in removeData
                // rebinds rows so later clicks get current positions.
                removeData(position);
            }
        });
        holder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Runs on both gaining and losing focus, so mPosition holds the last row whose
                // focus changed.
                mPosition = position;
                if (hasFocus) {
                    if (mAction1 != null) {
                        mAction1.call("hasFocus");
                    }

                    if (mActionView != null) {
                        mActionView.call(holder.rootLayout);
                    }

                    // Hides delete when only one row exists, the same case removeData refuses.
                    if (mDatas.size() == 1) {
                        deleteIv.setVisibility(View.GONE);
                    } else {
                        deleteIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteIv.setVisibility(View.GONE);
                    // Losing focus on the last row tells the caller "closeKey".
                    if (mDatas.size() == position + 1) {
                        mAction1.call("closeKey");
                    }
                    // Moves the cursor to the start of the text when the field loses focus.
                    holder.editText.setSelection(0);
                }
            }
        });
        holder.editText.setHorizontallyScrolling(false);
        holder.editText.setMaxLines(3);

        holder.editText.addTextChangedListener(mTextWatch);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces a null list with an empty one before returning it.
     */
    public List<String> getData() {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        return mDatas;
    }


    static class ViewHoders extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView deleteIv;
        private TextView orderTv;
        private EditText editText;

        public ViewHoders(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.create_homework_ask_layout);
            deleteIv = (ImageView) itemView.findViewById(R.id.create_homework_ask_delete_iv);
            orderTv = (TextView) itemView.findViewById(R.id.create_homework_ask_order_tv);
            editText = (EditText) itemView.findViewById(R.id.create_homework_ask_edt);
        }
    }

    public void removeData(int position) {
        // At least one row must remain; the toast replaces the delete.
        if (mDatas.size() == 1) {
            ToastUtils.showShort("至少一条作业");
            return;
        }
        isDeleteFlag = true;
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // The view is notified now and again after 100 ms through MESSAGE_REMOVE, which also sends
        // "remove" to the callback.
        Message message = new Message();
        message.what = MESSAGE_REMOVE;
        message.arg1 = position;
        mHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Handles the delayed refresh posted by removeData and addData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REMOVE:
                    int position = msg.arg1;
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    mAction1.call("remove");
                    break;

                case MESSAGE_ADD:
                    // mDatas.size() - 1 is the index of the row just added; after an add from 3 to
                    // 4 rows this notifies position 3.
                    notifyItemInserted(mDatas.size() - 1);
                    mAction1.call("add");
                    break;
            }
        }
    };


    public void addData() {
        // More than 11 means twelve rows already exist: at size 11 a twelfth row is added, at size
        // 12 the add is refused.
        if (mDatas.size() > 11) {
            if (isFirstAll) {
                ToastUtils.showShort("最多12条作业");
                isFirstAll = false;
            }
            return;
        } else {
            isFirstAll = true;
        }
        // Appends at the end; the insert notification and "add" callback follow 100 ms later.
        mDatas.add(mDatas.size(), "");
        mHandler.sendEmptyMessageDelayed(MESSAGE_ADD, 100);
    }
}
