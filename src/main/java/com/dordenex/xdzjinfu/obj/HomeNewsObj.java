/*
 * Each article is a ContentBean with title, source, pubTime and body text, all strings that the
 * accessors read and write unchanged.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;
import java.util.List;

/** A page of news articles, {content:[...]}, as the tools tab lists them. */
public class HomeNewsObj implements Serializable {
    private List<ContentBean> content;

    /**
     * The class offers only a getter for this list, so it is filled only by code that writes the
     * private field directly, such as Java deserialization or a reflective mapper. On a newly
     * constructed instance it returns null.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String title;
        private String source;
        private String pubTime;
        /**
         * This String field shares its name with the outer class's List field, so getContent
         * returns the article text here but the list of articles on HomeNewsObj.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
