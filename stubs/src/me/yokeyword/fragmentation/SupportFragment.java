// Stand-in for Fragmentation's SupportFragment, androidx variant (not served here). Fragments are
// tagged with their class name and put on the back stack under it. start() adds on top in this
// fragment's own container and hides this one. "Supported" visibility means resumed, not hidden,
// and inside a visible parent; it is tracked across resume, pause, show and hide.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private Bundle mSavedInstanceState;

    private boolean mSupportVisible;

    private boolean mLazyInitDone;

    private boolean mEnterAnimationEnded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Transactions are not animated, so the enter "animation" ends on the first start of each
     * view, after onActivityCreated has fully run and before the fragment turns visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mEnterAnimationEnded) {
            mEnterAnimationEnded = true;
            onEnterAnimationEnd(mSavedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && isVisibleInParent()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden && mSupportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !mSupportVisible && isVisibleInParent()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        mEnterAnimationEnded = false;
        super.onDestroyView();
    }

    private boolean isVisibleInParent() {
        Fragment parent = getParentFragment();
        if (isHidden()) {
            return false;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        return parent == null || parent.isVisible();
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment fragment = (SupportFragment) child;
                if (visible ? !fragment.mSupportVisible && fragment.isResumed() && !fragment.isHidden()
                        : fragment.mSupportVisible) {
                    fragment.dispatchSupportVisible(visible);
                }
            }
        }
    }

    /**
     * Runs once, the first time the fragment becomes visible.
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /**
     * Returns true when the press was handled here. The default leaves it to the parent or the
     * activity.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Adds the fragment on top of this one, in the same container and on the same back stack,
     * and hides this one until it is popped.
     */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), fragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Puts the first child into containerId, as the bottom entry of the child back stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Pops the child back stack down to the latest entry of targetFragmentClass, and that entry
     * too when includeTargetFragment is true. Nothing is popped when there is no such entry.
     */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        getChildFragmentManager().popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }
}
