/*
 * Query helpers over series and movie detail beans. They filter episodes by season, sort by season
 * then episode, find positions and first episodes, merge watch-history progress, and derive
 * new-episode and coming-soon state from availability dates through TimeUtils. Most lookups scan
 * lists linearly and return a default such as 0 or an empty new bean on a miss, so a miss can look
 * like index 0 or a blank entry. getBean and getSeriesContent return null instead. Some methods
 * change the beans they receive rather than copying them.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpisodeUtils {
    /**
     * Returns a new bean holding only the episodes of seasonNumber, in their original order. No
     * other field of the source bean is carried over.
     */
    public static DetailSeriesBean getEpisodeList(DetailSeriesBean detailSeriesBean, int seasonNumber) {
        DetailSeriesBean newDetailBean = new DetailSeriesBean();
        List<DetailSeriesBean.ResultsBean> resultsBeans = new ArrayList<>();
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getSeasonNumber() == seasonNumber) {
                resultsBeans.add(detailSeriesBean.getResults().get(i));
            }
        }
        newDetailBean.setResults(resultsBeans);
        return newDetailBean;
    }

    /**
     * Sorts the source list in place by season and then by episode number, so S2E1 comes after
     * S1E10. The returned bean shares that same list object.
     */
    public static DetailSeriesBean getEpisodeList(DetailSeriesBean detailSeriesBean) {
        DetailSeriesBean newDetailBean = new DetailSeriesBean();
        if (detailSeriesBean.getResults() != null && detailSeriesBean.getResults().size() != 0)
            Collections.sort(detailSeriesBean.getResults(), new Comparator<DetailSeriesBean.ResultsBean>() {
                @Override
                public int compare(DetailSeriesBean.ResultsBean o1, DetailSeriesBean.ResultsBean o2) {
                    if (o1.getSeasonNumber() - o2.getSeasonNumber() != 0) {
                        return o1.getSeasonNumber() - o2.getSeasonNumber();
                    } else {
                        return o1.getEpisodeNumber() - o2.getEpisodeNumber();
                    }
                }
            });
        // A null or empty list is passed through unsorted.
        newDetailBean.setResults(detailSeriesBean.getResults());
        return newDetailBean;
    }

    /**
     * Finds the index of the episode after mEpisodeNumber in the same season. For season 1,
     * episode 3, it looks for S1E4. A miss returns 0.
     */
    public static int getNumberList(DetailSeriesBean detailSeriesBean, int mSeasonNumber, int mEpisodeNumber) {
        int postion = 0;
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getSeasonNumber() == mSeasonNumber && detailSeriesBean.getResults().get(i).getEpisodeNumber() == mEpisodeNumber + 1) {
                postion = i;
                break;
            }
        }
        return postion;
    }

    /**
     * The loop has no break, so if several seasons share the number, the last one wins. A miss
     * yields an empty new SeasonsBean.
     */
    public static DetailSeriesBean.SeasonsBean getSeasonList(DetailSeriesBean detailSeriesBean, int mSeasonNumber) {
        DetailSeriesBean.SeasonsBean seasonsBean = new DetailSeriesBean.SeasonsBean();
        for (int i = 0; i < detailSeriesBean.getSeasons().size(); i++) {
            if (detailSeriesBean.getSeasons().get(i).getSeasonNumber() == mSeasonNumber) {
                seasonsBean = detailSeriesBean.getSeasons().get(i);
            }
        }
        return seasonsBean;
    }

    /**
     * List form of the season filter. It returns a new list and leaves the input unchanged.
     */
    public static List<DetailSeriesBean.ResultsBean> getEpisodeList(List<DetailSeriesBean.ResultsBean> episodeList, int seasonNumber) {
        List<DetailSeriesBean.ResultsBean> resultsBeans = new ArrayList<>();
        for(int i=0; i<episodeList.size(); i++){
            if(episodeList.get(i).getSeasonNumber() == seasonNumber){
                resultsBeans.add(episodeList.get(i));
            }
        }
        return resultsBeans;
    }

    /**
     * Copies resume time and duration from history into the matching episodes in place, matching
     * by content id. If history repeats an id, the later entry's values are kept. The work grows
     * as results times history entries.
     */
    public static DetailSeriesBean getWatchHistoryList(DetailSeriesBean detailSeriesBean, ContentListResp historyBeans) {
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            for (int j = 0; j < historyBeans.getResults().size(); j++) {
                if (detailSeriesBean.getResults().get(i).getContentId().equals(historyBeans.getResults().get(j).getContentId())) {
                    detailSeriesBean.getResults().get(i).setResumeWatch(historyBeans.getResults().get(j).getResumeTime());
                    detailSeriesBean.getResults().get(i).setWatchDuration(historyBeans.getResults().get(j).getDuration());
                }
            }
        }
        return detailSeriesBean;
    }

    /**
     * Matches on series title alone and returns the first history entry with that title, or null
     * if there is none.
     */
    public static ContentBean getSeriesContent(ContentListResp contentHistoryResp, DetailSeriesBean.ResultsBean resultsBean, String mSeriesTitle) {
        ContentBean contentBean = null;
        for (int i = 0; i < contentHistoryResp.getResults().size(); i++) {
            if (contentHistoryResp.getResults().get(i).getSeriesTitle().equals(mSeriesTitle)) {
                contentBean = contentHistoryResp.getResults().get(i);
                break;
            }
        }
        return contentBean;
    }

    /**
     * True as soon as any episode has compareCurrentTime equal to -1 or passes
     * TimeUtils.compareCurrentTimeAfter7Day. An empty list gives false.
     */
    public static boolean getSeriesNewEpisodeBadge(DetailSeriesBean detailSeriesBean) {
        boolean isSeriesNewEpisodeBadge = false;
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            int compareCurrentTime = TimeUtils.compareCurrentTime(detailSeriesBean.getResults().get(i).getAvailableFrom());
            if (compareCurrentTime == -1) {
                isSeriesNewEpisodeBadge = true;
                break;
            } else if (TimeUtils.compareCurrentTimeAfter7Day(detailSeriesBean.getResults().get(i).getAvailableFrom())) {
                isSeriesNewEpisodeBadge = true;
                break;
            }
        }
        return isSeriesNewEpisodeBadge;
    }

    /**
     * Returns "" as soon as any episode's comparison is not -1, so a date is produced only when
     * every episode gives -1. Among those dates, the kept one is replaced whenever
     * TimeUtils.compareDate(kept, candidate) is true. An empty list also yields "".
     */
    public static String getSeriesComingSoon(DetailSeriesBean detailSeriesBean) {
        String comingSoon = "";
        String tempComingSoon = "";
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            int compareCurrentTime = TimeUtils.compareCurrentTime(detailSeriesBean.getResults().get(i).getAvailableFrom());
            if (compareCurrentTime != -1) {
                return comingSoon;
            }
            if (tempComingSoon.equals("")) {
                tempComingSoon = detailSeriesBean.getResults().get(i).getAvailableFrom();
            } else {
                boolean comparePlusOneSeasonSeason = TimeUtils.compareDate(tempComingSoon, detailSeriesBean.getResults().get(i).getAvailableFrom());
                if (comparePlusOneSeasonSeason) {
                    tempComingSoon = detailSeriesBean.getResults().get(i).getAvailableFrom();
                }
            }
        }
        return tempComingSoon;
    }

    /**
     * Takes the first result only, so an empty results list throws IndexOutOfBoundsException.
     */
    public static String getMovieComingSoon(DetailBean detailBean) {
        return detailBean.getResults().get(0).getAvailableFrom();
    }

    /**
     * position is zero-based while season numbers start at 1, so position 0 selects season 1. The
     * series title of the last matching season is returned, or "" if none matches.
     */
    public static String getSeriseSeason(DetailSeriesBean detailSeriesBean, int position) {
        String season = "";
        for (int i = 0; i < detailSeriesBean.getSeasons().size(); i++) {
            if (detailSeriesBean.getSeasons().get(i).getSeasonNumber() - 1 == position) {
                season = detailSeriesBean.getSeasons().get(i).getSeriesTitle();
            }
        }
        return season;
    }

    /**
     * Builds a trailer entry for the season. The title looks like "Show Season 2 Trailer", the URL
     * comes from the preview's DASH link when present, and the content id is stored in the genre
     * field. The last matching entry wins, and no match gives an empty bean.
     */
    public static DetailSeriesBean.ResultsBean getPreviewBean(SeriesPreviewBean seriesPreviewBean, String mContentId, int seasonNumber) {
        DetailSeriesBean.ResultsBean previewBean = new DetailSeriesBean.ResultsBean();
        for (int i = 0; i < seriesPreviewBean.getResults().size(); i++) {
            if (seriesPreviewBean.getResults().get(i).getSeasonNumber() == seasonNumber) {
                previewBean.setSeriesTitle(seriesPreviewBean.getResults().get(i).getSeriesTitle() + " Season " + seriesPreviewBean.getResults().get(i).getSeasonNumber() + " Trailer");
                if (seriesPreviewBean.getResults().get(i).getPreview() != null) {
                    previewBean.setUrl(seriesPreviewBean.getResults().get(i).getPreview().getDash());
                }
                previewBean.setGenre(mContentId);
            }
        }
        return previewBean;

    }

    /**
     * Works like the overload above, but takes a bare preview list.
     */
    public static DetailSeriesBean.ResultsBean getPreviewBean(List<SeriesPreviewBean.ResultsBean> mPreviewList, String mContentId, int seasonNumber) {
        DetailSeriesBean.ResultsBean previewBean = new DetailSeriesBean.ResultsBean();
        for (int i = 0; i < mPreviewList.size(); i++) {
            if (mPreviewList.get(i).getSeasonNumber() == seasonNumber) {
                previewBean.setSeriesTitle(mPreviewList.get(i).getSeriesTitle() + " Season " + mPreviewList.get(i).getSeasonNumber() + " Trailer");
                if (mPreviewList.get(i).getPreview() != null) {
                    previewBean.setUrl(mPreviewList.get(i).getPreview().getDash());
                }
                previewBean.setGenre(mContentId);
            }
        }
        return previewBean;
    }

    /**
     * Returns the index of the first episode with this content id. A miss returns 0, the same as a
     * match at the first position.
     */
    public static int getPosition(DetailSeriesBean detailSeriesBean, String contentId) {
        int position = 0;
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getContentId().equals(contentId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Works like getPosition but returns the episode itself, or null on a miss.
     */
    public static DetailSeriesBean.ResultsBean getBean(DetailSeriesBean detailSeriesBean, String contentId) {
        DetailSeriesBean.ResultsBean resultsBean = null;
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getContentId().equals(contentId)) {
                resultsBean = detailSeriesBean.getResults().get(i);
                break;
            }
        }
        return resultsBean;
    }

    /**
     * Returns the first season-1 episode in list order, or an empty bean if there is none. It is
     * the earliest episode only if the list was sorted first.
     */
    public static DetailSeriesBean.ResultsBean getFirstBean(DetailSeriesBean detailSeriesBean) {
        DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getSeasonNumber() == 1) {
                resultsBean = detailSeriesBean.getResults().get(i);
                break;
            }
        }
        return resultsBean;
    }

    /**
     * Works like getFirstBean for any season number.
     */
    public static DetailSeriesBean.ResultsBean getSeasonFirstBean(DetailSeriesBean detailSeriesBean, int seasonNumber) {
        DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
        for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
            if (detailSeriesBean.getResults().get(i).getSeasonNumber() == seasonNumber) {
                resultsBean = detailSeriesBean.getResults().get(i);
                break;
            }
        }
        return resultsBean;
    }

    /**
     * Returns the first preview entry for the season, or an empty new bean.
     */
    public static SeriesPreviewBean.ResultsBean getSeriesPreviewBean(SeriesPreviewBean seriesPreviewBean, int seasonNumber) {
        SeriesPreviewBean.ResultsBean resultsBean = new SeriesPreviewBean.ResultsBean();
        for (int i = 0; i < seriesPreviewBean.getResults().size(); i++) {
            if (seriesPreviewBean.getResults().get(i).getSeasonNumber() == seasonNumber) {
                resultsBean = seriesPreviewBean.getResults().get(i);
                break;
            }
        }
        return resultsBean;
    }

    /**
     * The pattern must match the whole string and allows zero digits. So "" returns true, while
     * "-1" and "1a" return false.
     */
    public static boolean isNumberFormat(String deviceNumber) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(deviceNumber);
        return isNum.matches();
    }

    /**
     * A null input returns null rather than an empty list. Each name becomes a CastImagesBean with
     * only its name set.
     */
    public static List<DetailBean.CastImagesBean> getCastList(List<String> CastList){
        List<DetailBean.CastImagesBean> castImages = new ArrayList<>();
        if(CastList == null){
            return null;
        }
        for(int i=0; i<CastList.size(); i++){
            DetailBean.CastImagesBean castImagesBean  = new DetailBean.CastImagesBean();
            castImagesBean.setName(CastList.get(i));
            castImages.add(castImagesBean);
        }
        return castImages;
    }

}
