/*
 * Presents share targets as a horizontal list in a full-width dialog pinned to the bottom of the
 * screen. onCreateView builds the view itself, wires a ShareAdapter to the listener given to
 * build, and lets a tap on the backdrop close the dialog. onStart then shapes the window, and
 * onResume clears its animation style.
 */
package com.ixnoria.vivamax.dialog;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

import java.util.Objects;

public class ShareDialogFragment extends BaseDialogFragment {

    public static final String TAG = "ShareDialogFragment";
    RecyclerView mShareRv;
    ConstraintLayout mConstraintBack;
    /**
     * Set only by build and read once in onCreateView, so it must be set before the view is
     * created; an instance the system recreates leaves the adapter without a listener.
     */
    private ShareAdapter.OnItemClickListener mOnClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added to the window, so
        // this call has to come ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        mShareRv = view.findViewById(R.id.rv_share);
        mShareRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ShareAdapter adapter = new ShareAdapter(this);
        mShareRv.setAdapter(adapter);
        // Each item gets 60 pixels of space on its right, the last one included.
        SpaceItemDecoration decoration = new SpaceItemDecoration(60);
        mShareRv.addItemDecoration(decoration);
        mConstraintBack = view.findViewById(R.id.constrain_back);
        adapter.setOnItemClickListener(mOnClickListener);
        mConstraintBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = Objects.requireNonNull(getDialog()).getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Bottom gravity with MATCH_PARENT width makes the dialog span the screen width at its
            // bottom edge, and a ColorDrawable with no color set is transparent, so only the
            // inflated layout shows.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
            dialogWindow.setWindowAnimations(R.style.Dialog_ShareScreen_Bottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart sets the animation style each time the dialog starts, and this clears it right
        // after, so every start applies it again.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setWindowAnimations(0);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int mSpace) {
            this.mSpace = mSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every position, the first one included, gets mSpace on its right, while super leaves
            // the other sides at zero.
            outRect.right = mSpace;
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.right = mSpace;
            }
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
    }

    public static ShareDialogFragment build(ShareAdapter.OnItemClickListener onClickListener) {
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.mOnClickListener = onClickListener;
        return dialog;
    }
}
