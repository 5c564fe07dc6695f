/*
 * Shows one block of description text, passed as the "param" argument, and on tablets gives it
 * fixed margins. The second factory sets the isPlus flag directly on the instance instead of
 * storing it in the arguments, so a fragment recreated by the framework gets the default false.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.utils.ScreenUtils;

public class DetailDescriptionFragment extends Fragment {
    private boolean isPlus = false;

    public static DetailDescriptionFragment newInstance(String param) {
        DetailDescriptionFragment fragment = new DetailDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }
    public static DetailDescriptionFragment newInstance(String param,boolean isPlus) {
        DetailDescriptionFragment fragment = new DetailDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        fragment.isPlus = isPlus;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_description, container, false);
        if (getArguments() != null) {
            String text = getArguments().getString("param");
            TextView detail = view.findViewById(R.id.tv_description);
            detail.setText(text);
            // The cast assumes the text view's layout params carry margins; the values are 64 dp
            // left, 36 dp top, 26 dp right and none at the bottom, converted to pixels for the
            // current screen.
            if (ScreenUtils.isPad(getContext())) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) detail.getLayoutParams();
                if (isPlus) {
                    params.setMargins(ScreenUtils.dip2px(getContext(), 64), ScreenUtils.dip2px(getContext(), 36), ScreenUtils.dip2px(getContext(), 26), 0);
                } else {
                    params.setMargins(ScreenUtils.dip2px(getContext(), 64), ScreenUtils.dip2px(getContext(), 36), ScreenUtils.dip2px(getContext(), 26), 0);
                }
                // Setting the params back makes the view take the new margins on its next layout.
                detail.setLayoutParams(params);
            }
        }
        return view;
    }
}
