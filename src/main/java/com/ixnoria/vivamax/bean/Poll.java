/*
 * Describes a poll with an id, text fields, a status, a time window in config, extra text in
 * customConfig and a list of choices. Nearly every value is read-only. The two mutable parts are
 * the user's vote count and each choice's selected flag, which a caller can change in memory. All
 * the nested types are Serializable as well, so a whole poll can be passed on as one object.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A vote with its choices. userVoteCount is the number of votes the user has cast.
 */
public class Poll implements Serializable {
    private String pollId;
    private String title;
    private String description;
    private String status;
    /**
     * Defaults to 0 when absent; setUserVoteCount lets a caller update it in memory, for example
     * from 0 to 1 once one more vote is recorded.
     */
    private int userVoteCount;
    private ConfigBean config;
    private CustomConfigBean customConfig;
    /**
     * Null if the body has no choices, so check for null before iterating.
     */
    private List<Choices> choices;

    public String getPollId() {
        return pollId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public int getUserVoteCount() {
        return userVoteCount;
    }

    public void setUserVoteCount(int userVoteCount) {
        this.userVoteCount = userVoteCount;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public CustomConfigBean getCustomConfig() {
        return customConfig;
    }

    public List<Choices> getChoices() {
        return choices;
    }

    /**
     * One choice; selected is the app's selection state.
     */
    public static class Choices implements Serializable {
        private String label;
        private String value;
        /**
         * False unless set. Setting it does not touch the other choices, so keeping only one
         * choice selected at a time is up to the caller.
         */
        private boolean selected;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ConfigBean implements Serializable {
        /**
         * Window start and end are kept as raw strings, and any time parsing or comparison happens
         * where they are read.
         */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class CustomConfigBean implements Serializable {
        private String tinyDescription;

        public String getTinyDescription() {
            return tinyDescription;
        }
    }
}
