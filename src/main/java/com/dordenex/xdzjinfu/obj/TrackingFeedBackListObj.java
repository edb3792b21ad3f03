/*
 * Wraps a list of ContentBean entries, each a followContent text and its createDate, both Strings.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackingFeedBackListObj implements Serializable {
    /**
     * Typed as ArrayList rather than List, so setContent rejects other List types at compile time;
     * the field stays null until set.
     */
    private ArrayList<ContentBean> content;

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private String followContent;
        private String createDate;

        public String getFollowContent() {
            return followContent;
        }

        public void setFollowContent(String followContent) {
            this.followContent = followContent;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
