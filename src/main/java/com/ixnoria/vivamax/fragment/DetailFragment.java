/*
 * Fills the about, cast and director sections of a title's detail page from either a single-title
 * bean or a series bean supplied by one of the newInstance factories. onCreateView inflates the
 * layout and, for each field the bean has, sets the text and makes both the heading and the value
 * visible. Absent fields leave their section as laid out. The single-title bean wins if both are
 * set, which no factory does.
 */
package com.ixnoria.vivamax.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;

public class DetailFragment extends Fragment {


  /**
   * Each factory sets one of these two beans; if neither is set, the view is returned with no
   * section filled.
   */
  private DetailBean.ResultsBean mDetailBean;
  private DetailSeriesBean.ResultsBean mSeriesDetailBean;
  private boolean isPlus = false;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_detail, container, false);
    if (mDetailBean != null) {
      // 非连续剧
      if (mDetailBean.getDescription() != null) {
        TextView mtvDescription = view.findViewById(R.id.tv_description);
        TextView mtvAboutTitle = view.findViewById(R.id.tv_about_title);
        mtvDescription.setText(mDetailBean.getDescription());
        mtvAboutTitle.setVisibility(View.VISIBLE);
        mtvDescription.setVisibility(View.VISIBLE);
      }

      // Names are joined with commas and no spaces, so cast members "A", "B" and "C" become
      // "A,B,C". An empty list still shows the heading, with empty text.
      if (mDetailBean.getCastImages() != null) {
        String str = "";
        for (int i = 0; i < mDetailBean.getCastImages().size(); i++) {
          // The check is on the running string, not the index, so an empty first name gets no
          // leading comma: "" then "B" gives "B".
          if (TextUtils.isEmpty(str)) {
            str = mDetailBean.getCastImages().get(i).getName();
          } else {
            str = str + "," + mDetailBean.getCastImages().get(i).getName();
          }
        }
        TextView mtvCastTitle = view.findViewById(R.id.tv_cast_title);
        TextView mtvCast = view.findViewById(R.id.tv_cast);
        mtvCast.setText(str);
        mtvCastTitle.setVisibility(View.VISIBLE);
        mtvCast.setVisibility(View.VISIBLE);
      }

      // Directors here are plain strings, joined by the same rule as the cast names.
      if (mDetailBean.getDirector() != null) {
        String str = "";
        for (int i = 0; i < mDetailBean.getDirector().size(); i++) {
          if (TextUtils.isEmpty(str)) {
            str = mDetailBean.getDirector().get(i);
          } else {
            str = str + "," + mDetailBean.getDirector().get(i);
          }
        }
        TextView mtvDirectorTitle = view.findViewById(R.id.tv_director_title);
        TextView mtvDirector = view.findViewById(R.id.tv_director);
        mtvDirector.setText(str);
        mtvDirectorTitle.setVisibility(View.VISIBLE);
        mtvDirector.setVisibility(View.VISIBLE);
      }
    } else if (mSeriesDetailBean != null) {
      // 连续剧
      if (mSeriesDetailBean.getSeriesDescription() != null) {
        TextView mtvDescription = view.findViewById(R.id.tv_description);
        TextView mtvAboutTitle = view.findViewById(R.id.tv_about_title);
        mtvDescription.setText(mSeriesDetailBean.getSeriesDescription());
        mtvAboutTitle.setVisibility(View.VISIBLE);
        mtvDescription.setVisibility(View.VISIBLE);
      }

      // For a series the cast is a list of strings rather than image entries, but the joining rule
      // is the same.
      if (mSeriesDetailBean.getCast() != null) {
        String str = "";
        for (int i = 0; i < mSeriesDetailBean.getCast().size(); i++) {
          if (TextUtils.isEmpty(str)) {
            str = mSeriesDetailBean.getCast().get(i);
          } else {
            str = str + "," + mSeriesDetailBean.getCast().get(i);
          }
        }
        TextView mtvCastTitle = view.findViewById(R.id.tv_cast_title);
        TextView mtvCast = view.findViewById(R.id.tv_cast);
        mtvCast.setText(str);
        mtvCastTitle.setVisibility(View.VISIBLE);
        mtvCast.setVisibility(View.VISIBLE);
      }

      if (mSeriesDetailBean.getDirector() != null) {
        String str = "";
        for (int i = 0; i < mSeriesDetailBean.getDirector().size(); i++) {
          if (TextUtils.isEmpty(str)) {
            str = mSeriesDetailBean.getDirector().get(i);
          } else {
            str = str + "," + mSeriesDetailBean.getDirector().get(i);
          }
        }
        TextView mtvDirectorTitle = view.findViewById(R.id.tv_director_title);
        TextView mtvDirector = view.findViewById(R.id.tv_director);
        mtvDirector.setText(str);
        mtvDirectorTitle.setVisibility(View.VISIBLE);
        mtvDirector.setVisibility(View.VISIBLE);
      }
    }

    return view;
  }

  public static DetailFragment newInstance(DetailBean.ResultsBean bean) {
    DetailFragment fragment = new DetailFragment();
    fragment.mDetailBean = bean;
    return fragment;
  }

  /**
   * isPlus becomes true only when the caller asks for it and the bean is restricted. A null bean
   * throws here because isRestricted is called on it.
   */
  public static DetailFragment newInstance(DetailBean.ResultsBean bean, boolean isPlus) {
    DetailFragment fragment = new DetailFragment();
    fragment.mDetailBean = bean;
    if (isPlus && bean.isRestricted()) {
      fragment.isPlus = true;
    }
    return fragment;
  }

  /**
   * Leaves the single-title bean null so that onCreateView takes the series branch.
   */
  public static DetailFragment newInstance(DetailSeriesBean.ResultsBean bean) {
    DetailFragment fragment = new DetailFragment();
    fragment.mSeriesDetailBean = bean;
    return fragment;
  }
}
