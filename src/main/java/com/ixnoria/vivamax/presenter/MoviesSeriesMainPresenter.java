/*
 * Loads the genre tabs for a movies or series section and the content list for a chosen genre,
 * passing each to the view. When the tabs arrive, the first tab's content is loaded right away,
 * keyed by its genre or by its system value when the genre is empty. Each content list is sorted
 * newest release year first before it reaches the view.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.MoviesSeriesMainModel;
import com.ixnoria.vivamax.view.IMoviesSeriesMainView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoviesSeriesMainPresenter extends BasePresenter<IMoviesSeriesMainView> {

    private MoviesSeriesMainModel mMoviesSeriesMainModel;

    public MoviesSeriesMainPresenter(Context context, IMoviesSeriesMainView baseView) {
        super(context, baseView);
        mMoviesSeriesMainModel = new MoviesSeriesMainModel();
    }

    /**
     * Hides the loading indicator itself after delivering the tabs; getCollectionList then shows
     * it again while the first tab's content loads.
     */
    public void getGenreTextList(String vodType) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mMoviesSeriesMainModel.genGenreTextList(vodType), new DefaultObserver<HomeLayoutListResp>() {
            @Override
            public void onSuccess(HomeLayoutListResp resp) {
                List<HomeLayoutListResp.HomeLayoutBean> homeLayoutList = resp.getResults();
                mView.onGenreTextList(homeLayoutList);
                mView.setLoadingVisibility(false);
                if (homeLayoutList != null && homeLayoutList.size() > 0) {
                    HomeLayoutListResp.HomeLayoutBean homeLayoutBean = homeLayoutList.get(0);
                    String genre = homeLayoutBean.getGenre();
                    getCollectionList(vodType, TextUtils.isEmpty(genre) ? homeLayoutBean.getSystem() : homeLayoutBean.getGenre());
                }
            }
        });
    }

    /**
     * The source is chosen in order: "freecontent" uses the free list for any vodType, "tvseries"
     * with a comma in the genre uses the home series list, and every other case loads the
     * collection for vodType and genre. For example ("tvseries", "drama,action") goes to
     * getHomeSeriesList.
     */
    public void getCollectionList(String vodType, String genre) {
        mView.setLoadingVisibility(true);
        Observable<ContentListResp> homeOthers = null;
        if (genre.equals("freecontent")) {
            homeOthers = mMoviesSeriesMainModel.getFreeList(vodType);
        } else if (vodType.equals("tvseries")){
            if (genre.contains(",")){
                homeOthers = mMoviesSeriesMainModel.getHomeSeriesList();
            } else {
                homeOthers = mMoviesSeriesMainModel.getCollectionList(vodType, genre);
            }
        } else {
            homeOthers = mMoviesSeriesMainModel.getCollectionList(vodType, genre);
        }

        subscribeNetworkTask(homeOthers.map(new Function<ContentListResp, ContentListResp>() {
            @Override
            public ContentListResp apply(ContentListResp contentListResp) throws Exception {
                // Newest release year first; unparsable years count as 0
                Collections.sort(contentListResp.getResults(), new Comparator<ContentBean>() {
                    @Override
                    public int compare(ContentBean lhs, ContentBean rhs) {
                        int leftDate = 0;
                        int rightDate = 0;

                        try {
                            leftDate = Integer.parseInt(lhs.getRelease());
                        } catch (Exception e){

                        }
                        try {
                            rightDate = Integer.parseInt(rhs.getRelease());
                        } catch (Exception e){

                        }
                        // The arguments are reversed to sort in descending order: lhs release
                        // "2021" against rhs "2019" gives a negative result, so 2021 comes first.
                        return Integer.compare(rightDate, leftDate);
                    }
                });
                return contentListResp;
            }
        }), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp resp) {
                List<ContentBean> collectionList = resp.getResults();
                mView.onCollectionList(collectionList);
            }

            // The loading indicator is hidden in onFinish rather than in onSuccess.
            @Override
            public void onFinish() {
                super.onFinish();

                mView.setLoadingVisibility(false);
            }
        });
    }
}
