/*
 * Orders purchase-history entries into display groups and sorts product offers by price. Each
 * history method splits the input into separate lists, using status, start time and how content
 * availability dates compare with the current time through TimeUtils. It then sorts each list with
 * its own comparator and appends them in a fixed order to the first list, which is returned. The
 * history methods do not reorder the input list, but getPurchaseData sorts the list it is given in
 * place.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PurchaseListComparator {

    /**
     * Sorting order of active or consumed purchases
     * 1. Started content, by expiry time
     * 2. Not started content, by availability end date
     * 3. Other content, by availability start date
     *
     * @param list
     */
    public static List<PurchaseHistorybean.ResultsBean> getDataForTopSubscriptionFragment(List<PurchaseHistorybean.ResultsBean> list) {

        List<PurchaseHistorybean.ResultsBean> started = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> notStart = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> other = new ArrayList<>();
        // Only ACTIVE and CONSUMED entries are kept, and every other status is left out of the
        // result. A null status throws NullPointerException from equals.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus().equals("ACTIVE") || list.get(i).getStatus().equals("CONSUMED")) {
                // A nonzero start time puts an entry in started. Otherwise, an entry with content
                // details whose availableFrom comparison is not -1 goes to notStart. Anything
                // else, including entries with no content details, goes to other.
                if (list.get(i).getStartTimeMillis() != 0) {
                    started.add(list.get(i));
                } else if (list.get(i).getContentDetails() != null && TimeUtils.compareCurrentTime(list.get(i).getContentDetails().getAvailableFrom()) != -1) {
                    notStart.add(list.get(i));
                } else {
                    other.add(list.get(i));
                }
            }
        }
        Collections.sort(started, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {

                // Sorts by ascending expiry time. For example, expiries 500 and 300 give
                // compare(500,300)=1, so 300 comes first. Equal expiries give -1, so no pair ever
                // compares as 0.
                if (lhs == null || rhs == null || lhs.getExpiryTimeMillis() > rhs.getExpiryTimeMillis()) {
                    return 1;
                }
                return -1;
            }
        });

        Collections.sort(notStart, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                // This branch handles missing content details or a missing availableTo. If both
                // entries have details but neither has availableTo, updatedAt decides. If only lhs
                // has details with no availableTo, lhs goes after rhs. Every other missing case,
                // including lhs having no details at all, puts lhs first.
                if (lhs.getContentDetails() == null || rhs.getContentDetails() == null || lhs.getContentDetails().getAvailableTo() == null || rhs.getContentDetails().getAvailableTo() == null) {
                    if (lhs.getContentDetails() != null && rhs.getContentDetails() != null && lhs.getContentDetails().getAvailableTo() == null && rhs.getContentDetails().getAvailableTo() == null) {
                        // lhs is placed first whenever TimeUtils.compareDate returns true for the
                        // two updatedAt values.
                        if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    if (lhs.getContentDetails() != null && lhs.getContentDetails().getAvailableTo() == null) {
                        return 1;
                    }
                    return -1;
                }

                // Equal availableTo values fall back to the same updatedAt rule, so ties still get
                // a definite order.
                if (lhs.getContentDetails().getAvailableTo().equals(rhs.getContentDetails().getAvailableTo())) {
                    if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                // lhs goes first when compareDate is true for the two availableTo values, which is
                // the opposite direction from the availableFrom comparator below.
                if (TimeUtils.compareDate(lhs.getContentDetails().getAvailableTo(), rhs.getContentDetails().getAvailableTo())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        Collections.sort(other, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                // The missing-value handling here matches the notStart comparator, but is keyed on
                // availableFrom: an lhs with details but no availableFrom goes after rhs.
                if (lhs.getContentDetails() == null || rhs.getContentDetails() == null || lhs.getContentDetails().getAvailableFrom() == null || rhs.getContentDetails().getAvailableFrom() == null) {
                    if (lhs.getContentDetails() != null && rhs.getContentDetails() != null && lhs.getContentDetails().getAvailableFrom() == null && rhs.getContentDetails().getAvailableFrom() == null) {
                        if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    if (lhs.getContentDetails() != null && lhs.getContentDetails().getAvailableFrom() == null) {
                        return 1;
                    }
                    return -1;
                }
                if (lhs.getContentDetails().getAvailableFrom().equals(rhs.getContentDetails().getAvailableFrom())) {
                    if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

                // A true compareDate result here puts lhs after rhs, which reverses the direction
                // used for availableTo in notStart.
                if (TimeUtils.compareDate(lhs.getContentDetails().getAvailableFrom(), rhs.getContentDetails().getAvailableFrom())) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Groups are appended in the order started, notStart, other into the started list, and
        // that list is returned.
        started.addAll(notStart);
        started.addAll(other);

        return started;
    }


    /**
     * Sort rule
     * 1:  Payment pending, by update time
     * 2:  Started, by update time
     * 3:  Not started, by update time
     * 4:  Not yet available, by update time
     * 5:  Other statuses, by update time
     * 6:  Expired, not started, by update time
     * 7:  Expired, started, by update time
     *
     * @param list
     * @return
     */

    public static List<PurchaseHistorybean.ResultsBean> getDataForSubscriptionFragment(List<PurchaseHistorybean.ResultsBean> list) {
        List<PurchaseHistorybean.ResultsBean> status1_2List = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> status1_1List = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> status2_1List = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> notStart = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> other = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> status3_1List = new ArrayList<>();
        List<PurchaseHistorybean.ResultsBean> status3_2List = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // This availableTo test runs before any status test. An entry whose availableTo
            // comparison returns 1 goes to status3_2List (start time 0) or status3_1List, whatever
            // its status, PENDING included.
            if (list.get(i).getContentDetails() != null
                    && list.get(i).getContentDetails().getAvailableTo() != null
                    && TimeUtils.compareCurrentTime(list.get(i).getContentDetails().getAvailableTo()) == 1) {
                if (list.get(i).getStartTimeMillis() == 0) {
                    status3_2List.add(list.get(i));
                } else {
                    status3_1List.add(list.get(i));
                }
            } else if (list.get(i).getStatus().equals("PENDING")) {
                // Only entries not already taken by the availableTo check reach the status tests.
                status2_1List.add(list.get(i));
            } else if (list.get(i).getStatus().equals("ACTIVE") || list.get(i).getStatus().equals("CONSUMED")) {
                // Here the availableFrom test runs before the start-time test, with a threshold of
                // != 1 (the other method uses != -1). So an ACTIVE or CONSUMED entry whose
                // availableFrom comparison is not 1 goes to notStart even if it has a start time.
                // An entry with no content details skips straight to the start-time check.
                if (list.get(i).getContentDetails() != null && TimeUtils.compareCurrentTime(list.get(i).getContentDetails().getAvailableFrom()) != 1) {
                    notStart.add(list.get(i));
                } else if (list.get(i).getStartTimeMillis() != 0) {
                    status1_2List.add(list.get(i));
                } else {
                    status1_1List.add(list.get(i));
                }
            } else {
                // Any status other than PENDING, ACTIVE or CONSUMED ends up here, unless the
                // availableTo check already took it.
                other.add(list.get(i));
            }
        }

        //1:Payment pending
        Collections.sort(status2_1List, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //2:Started, sorted by update time
        Collections.sort(status1_2List, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //3:Not started, sorted by update time
        Collections.sort(status1_1List, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //4:Not yet available, sorted by time
        Collections.sort(notStart, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //5:Other situations
        Collections.sort(other, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //6:Expired, not started, sorted by time
        Collections.sort(status3_2List, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        //7:Expired, started, sorted by time
        Collections.sort(status3_1List, new Comparator<PurchaseHistorybean.ResultsBean>() {
            @Override
            public int compare(PurchaseHistorybean.ResultsBean lhs, PurchaseHistorybean.ResultsBean rhs) {
                if (TimeUtils.compareDate(lhs.getUpdatedAt(), rhs.getUpdatedAt())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // status2_1List is reused as the result. The order is status2_1, status1_2, status1_1,
        // notStart, other, status3_2, status3_1, matching the numbered groups in the method's
        // comment.
        status2_1List.addAll(status1_2List);
        status2_1List.addAll(status1_1List);
        status2_1List.addAll(notStart);
        status2_1List.addAll(other);
        status2_1List.addAll(status3_2List);
        status2_1List.addAll(status3_1List);

        return status2_1List;
    }

    /**
     * Sorts the given list in place by ascending price parsed as a double and returns that same
     * list. For example, prices "9.99" and "4.5" give 1, so 4.5 comes first. Equal prices also
     * give 1. A null or non-numeric price makes parseDouble throw, and the exception leaves the
     * sort.
     */
    public static List<PurchaseProductBean.ResultsBean> getPurchaseData(List<PurchaseProductBean.ResultsBean> result) {
        Collections.sort(result, new Comparator<PurchaseProductBean.ResultsBean>() {
            @Override
            public int compare(PurchaseProductBean.ResultsBean lhs, PurchaseProductBean.ResultsBean rhs) {

                if (Double.parseDouble(lhs.getPrice()) < Double.parseDouble(rhs.getPrice())) {
                    return -1;
                }
                return 1;
            }
        });
        return result;
    }
}
