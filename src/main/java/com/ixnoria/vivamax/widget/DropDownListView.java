package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixnoria.vivamax.utils.SubscriptionUtils;

import java.util.ArrayList;

/**
 * Shows the chosen option; a click opens the option list below it. Choosing an option shows it and
 * passes it to the DataListener.
 */
public class DropDownListView extends AppCompatTextView {
    private final ListPopupWindow mPopup;
    private final ArrayList<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private DataListener mListener;

    public interface DataListener {
        void responData(String data);
    }

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mPopup.setAdapter(mAdapter);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            mPopup.dismiss();
            setText(mItems.get(position));
            if (mListener != null) {
                mListener.responData(mItems.get(position));
            }
        });
        setOnClickListener(v -> mPopup.show());
    }

    public void setChangeListener(DataListener listener) {
        mListener = listener;
    }

    /**
     * With a subId, the option of that plan is shown first: SubscriptionUtils.getSortList(subId,
     * ...) has left its label in SubscriptionUtils.data. Otherwise the first option is shown.
     */
    public void setItemsData(ArrayList<String> items, String subId) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
        if (subId != null && mItems.contains(SubscriptionUtils.data)) {
            setText(SubscriptionUtils.data);
        } else {
            setText(mItems.get(0));
        }
    }

    public String getTextData() {
        return getText().toString();
    }
}
