/*
 * Shows a single-button dialog whose button text comes from the caller. A tap runs the caller's
 * listener, if one is set, and then dismisses.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class BlockErrorMessage extends BaseDialogFragment {
    /**
     * Same tag string as CheckNetWorkDialog and CheckVpnDialog, so a lookup by tag does not tell
     * these dialogs apart.
     */
    public static final String TAG = "NETWORK";
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    private String content;
    @Override
    protected int getLayout() {
        return R.layout.dialog_block;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A null content gives an empty button label.
        mBtnOk.setText(content);
    }

    @Override
    protected void initEvent() {
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener runs before dismiss, unlike in ChangeSavedDialog, so it still sees
                // the dialog showing.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismiss();
            }
        });

    }

    private View.OnClickListener onClickListener;

    /**
     * The listener and text live in plain fields, so a copy re-created by the system shows an
     * empty button and calls nothing.
     */
    public static BlockErrorMessage build(View.OnClickListener onClickListener, String content) {
        BlockErrorMessage checkNetWorkDialog = new BlockErrorMessage();
        checkNetWorkDialog.onClickListener = onClickListener;
        checkNetWorkDialog.content = content;
        return checkNetWorkDialog;
    }
}
