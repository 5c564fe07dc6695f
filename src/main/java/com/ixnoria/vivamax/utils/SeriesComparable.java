package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.greendao.DownloadTaskBean;

import java.util.Comparator;

/**
 * Orders downloaded episodes by season number, then by episode number, both ascending. Season
 * numbers are stored as text and compared as numbers, so "10" comes after "9".
 */
public class SeriesComparable implements Comparator<DownloadTaskBean> {

    @Override
    public int compare(DownloadTaskBean o1, DownloadTaskBean o2) {
        int season = Integer.compare(Integer.parseInt(o1.getSeriesNumber()), Integer.parseInt(o2.getSeriesNumber()));
        if (season != 0) {
            return season;
        }
        return Integer.compare(o1.getEpisodeNumber(), o2.getEpisodeNumber());
    }
}
