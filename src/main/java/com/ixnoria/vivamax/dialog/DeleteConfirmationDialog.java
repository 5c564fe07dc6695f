/*
 * Shows a delete confirmation with a title and, when a nonzero number is passed, a question
 * formatted from that number. Callers create it with one of the two build factories, which store
 * the title and the optional number in the arguments Bundle. Callers then register a callback with
 * setListener. Cancel only dismisses the dialog, while Delete runs the callback first and then
 * dismisses.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DeleteConfirmationDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_episode_title)
    TextView mTvEpisodeTitle;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    public static final String TAG = "DELETE";

    /**
     * Held only in this field, not in the arguments Bundle, so it has to be supplied through
     * setListener after build.
     */
    private OnDeleteClickListener onDeleteClickListener;

    @Override
    protected void initEvent() {
        mTvCancel.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; initEvent registers this handler on only the two
        // buttons matched here.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_delete:
                // Runs the listener from setListener, if any; none is set after a system recreation.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.deleteListener();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // The title is always read from the arguments. The formatted content is applied only when
        // a nonzero number is present.
        if (getArguments() != null) {
            mTvEpisodeTitle.setText(getArguments().getString("title"));
            // getInt returns 0 when the key is absent, as with build(name), so the layout's own
            // content text stays. With build(name, 3), the string resource is formatted with "3"
            // instead. An explicit number of 0 behaves the same as no number.
            if (getArguments().getInt("number") != 0)
                mTvContent.setText(String.format(getString(R.string.are_you_sure_you_want_episode), getArguments().getInt("number") + ""));
        }
    }

    /**
     * Title-only variant: it leaves "number" unset, so initData skips the formatted content line.
     */
    public static DeleteConfirmationDialog build(String name) {
        DeleteConfirmationDialog deleteConfirmationDialog = new DeleteConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        deleteConfirmationDialog.setArguments(bundle);
        return deleteConfirmationDialog;
    }

    /**
     * Stores both the title and the number, so initData formats the content text whenever the
     * number is not 0.
     */
    public static DeleteConfirmationDialog build(String name, int number) {
        DeleteConfirmationDialog deleteConfirmationDialog = new DeleteConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putInt("number", number);
        deleteConfirmationDialog.setArguments(bundle);
        return deleteConfirmationDialog;
    }

    /**
     * Call after build and before the user can press Delete; passing null turns Delete into a
     * plain dismiss.
     */
    public void setListener(OnDeleteClickListener l) {
        this.onDeleteClickListener = l;
    }

    public interface OnDeleteClickListener {
        void deleteListener();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_delete_confirmation;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used here; all state comes from the arguments Bundle and the listener
        // field.
        return null;
    }

}
