/*
 * Callback for the movies and series main screen, receiving the genre layout entries and a list of
 * content items.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IMoviesSeriesMainView extends IBaseView {

  void onGenreTextList(List<HomeLayoutListResp.HomeLayoutBean> genreTextList);

  void onCollectionList(List<ContentBean> genreTextList);

}
