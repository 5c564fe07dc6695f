/*
 * A dialog with an OK button and a content text. Tapping OK calls an optional listener and then
 * dismisses. build() only creates the instance and sets nothing else.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class PlusContentStreamingLimitDialog extends BaseDialogFragment {
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    private View.OnClickListener mOnClickListener;
    private String mContent;
    @Override
    protected int getLayout() {
        return R.layout.dialog_plus_stream_limit;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Left empty, so this step does nothing here; all wiring happens in initEvent.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        // The listener is checked for null before the call, and dismiss runs either way.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickListener!=null){
                    mOnClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }


    public static PlusContentStreamingLimitDialog build() {
        PlusContentStreamingLimitDialog instance = new PlusContentStreamingLimitDialog();
        return instance;
    }
}
