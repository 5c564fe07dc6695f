/*
 * Search screen callbacks for genre layout entries, a genre's content, popular content, and query
 * results paired with the keyword that produced them.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ISearchView extends IBaseView {

  void onGenreTextList(List<HomeLayoutListResp.HomeLayoutBean> genreTextList);

  void onGenreCollectionList(List<ContentBean> genreTextList);

  void onSearchQuerySuccess(List<ContentBean> contentList,String keyword);

  void onPopularList(List<ContentBean> contentList);

}
