/*
 * Wraps the greenDAO table of download tasks. Inserts, updates, lookups and deletes all go through
 * one static DAO, taken from the application database when the class loads, so that database must
 * exist before first use. Lookups that expect a single row go through getUnique, which deletes
 * duplicate rows as a side effect. getDownloadedUrl combines the stored tasks with the logged-in
 * profile and the ExoPlayer download tracker to find a finished offline copy.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.greendao.DownloadTaskBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbUtil {
    private static final String DBUTILS_DEBUG = "DbUtils_debug";
    private static DownloadTaskBeanDao mDownloadTaskBeanDao = MyApplication.getDatabase().getDownloadTaskBeanDao();

    /**
     * Monitor for inserts only. Updates and deletes do not take it.
     */
    private static final byte[] insertLock = new byte[1];


    public static void insertDownloadTask(DownloadTaskBean downloadTaskBean) {
        synchronized (insertLock) {
            if (null != downloadTaskBean) {
                mDownloadTaskBeanDao.insertOrReplace(downloadTaskBean);
            }
        }

    }

    /**
     * The ContextId lookup runs before the write, so duplicate rows with that ContextId are pruned
     * and insertOrReplace acts on a single row.
     */
    public static void updateDownloadTask(DownloadTaskBean downloadTaskBean) {
        if (null != downloadTaskBean) {
            DownloadTaskBean unique = getUnique(mDownloadTaskBeanDao.queryBuilder()
                    .where(DownloadTaskBeanDao.Properties.ContextId.eq(downloadTaskBean.getContextId())));
            if (unique != null) {
                downloadTaskBean.setContextId(unique.getContextId());
            }
            mDownloadTaskBeanDao.insertOrReplace(downloadTaskBean);
        }
    }

    public static List<DownloadTaskBean> getDownloadList() {
        return mDownloadTaskBeanDao.loadAll();
    }

    public static DownloadTaskBean getDownloadTask(long id) {
        return mDownloadTaskBeanDao.loadByRowId(id);
    }

    /**
     * Returns null when no task has this content id. If several do, the duplicates are trimmed
     * first and the remaining one is returned.
     */
    public static DownloadTaskBean findDownloadTasksByContentId(String contentId) {
        return getUnique(mDownloadTaskBeanDao.queryBuilder()
                .where(DownloadTaskBeanDao.Properties.ContentId.eq(contentId)));
    }

    public static void removeItem(DownloadTaskBean downloadTaskBean) {
        mDownloadTaskBeanDao.delete(downloadTaskBean);
    }

    public static void removeAll() {
        mDownloadTaskBeanDao.deleteAll();
    }

    // On duplicate rows, keeps the first one and deletes the rest
    private static DownloadTaskBean getUnique(QueryBuilder<DownloadTaskBean> queryBuilder) {
        DownloadTaskBean downloadTaskBean = null;
        try {
            // unique() returns null when no row matches and throws DaoException when more than one
            // does.
            downloadTaskBean = queryBuilder.unique();
        } catch (DaoException de) {
            LazyList<DownloadTaskBean> downloadFavResBeanList = queryBuilder.listLazy();
            if (downloadFavResBeanList.size() > 1) {
                // Deletes from the end down to index 1. For example, three matches delete indices
                // 2 and 1, and index 0 is returned.
                for (int i = downloadFavResBeanList.size() - 1; i > 0; i--) {
                    downloadTaskBean = downloadFavResBeanList.get(i);
                    mDownloadTaskBeanDao.delete(downloadTaskBean);
                }
                downloadTaskBean = downloadFavResBeanList.get(0);

            }
        }
        return downloadTaskBean;
    }

    /**
     * Returns the URL of the first task that belongs to the current profile, matches contentId
     * ignoring case, and is reported by the tracker as completed. Returns null if no profile is
     * saved or no task qualifies.
     */
    public static String getDownloadedUrl(String contentId, Context context) {
        List<DownloadTaskBean> downloadTaskBeans = DbUtil.getDownloadList();
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        for (int i=0;i<downloadTaskBeans.size();i++) {
            DownloadTaskBean downloadTaskBean = downloadTaskBeans.get(i);
            // Ownership is a substring test: the task's user uid only has to contain the profile's
            // user id.
            if(downloadTaskBean.getUserUid() != null && profileBean!=
                    null && profileBean.getUser_id() != null && downloadTaskBean.getUserUid().contains(profileBean.getUser_id())
                    && downloadTaskBean.getContentId().equalsIgnoreCase(contentId)) {
                Download download = DownloadUtils.getDownloadTracker(context).getDownload(Uri.parse(downloadTaskBean.getUrl()));
                if (download != null && download.state == Download.STATE_COMPLETED) {
                    return downloadTaskBean.getUrl();
                }
            }
        }
        return null;
    }
}
