/*
 * Serializable holder of four Strings: versions, content, url and forcedupdate.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class VersionObj implements Serializable {
    private String versions;
    private String content;
    private String url;
    /**
     * forcedupdate is a String, not a boolean, so testing it means comparing text; it is null when
     * unset, so call equals on a constant rather than on this field.
     */
    private String forcedupdate;

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForcedupdate() {
        return forcedupdate;
    }

    public void setForcedupdate(String forcedupdate) {
        this.forcedupdate = forcedupdate;
    }
}
