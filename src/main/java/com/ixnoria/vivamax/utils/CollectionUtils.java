/*
 * Orders a list of series episode results by ascending episode number, sorting the passed list in
 * place and returning that same list rather than a copy.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.bean.DetailSeriesBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils {
    public static List<DetailSeriesBean.ResultsBean> getSortList(List<DetailSeriesBean.ResultsBean> listt){
        Collections.sort(listt, new Comparator<DetailSeriesBean.ResultsBean>() {
            @Override
            public int compare(DetailSeriesBean.ResultsBean o1, DetailSeriesBean.ResultsBean o2) {
                if (o1.getEpisodeNumber()<o2.getEpisodeNumber()){
                    return -1;
                }
                // Equal episode numbers compare as 0, so the stable sort keeps their original
                // relative order.
                return o1.getEpisodeNumber()>o2.getEpisodeNumber() ? 1 : 0;
            }
        });

        return listt;
    }
}
