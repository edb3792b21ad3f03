/*
 * Serializable base holding one PageObj, protected so that subclasses can reach it directly.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class InfoObj implements Serializable{
    protected PageObj page;

    public PageObj getPage() {
        return page;
    }

    public void setPage(PageObj page) {
        this.page = page;
    }
}
