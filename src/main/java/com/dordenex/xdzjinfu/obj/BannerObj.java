/*
 * Holds one banner entry as two plain string properties, carouselUrl and carouselLink. Because it
 * is Serializable, it can travel in an Intent or Bundle.
 */
package com.dordenex.xdzjinfu.obj;

import java.io.Serializable;

public class BannerObj implements Serializable {
    private String carouselLink;
    private String carouselUrl;

    public String getCarouselLink() {
        return carouselLink;
    }

    public void setCarouselLink(String carouselLink) {
        this.carouselLink = carouselLink;
    }

    public String getCarouselUrl() {
        return carouselUrl;
    }

    public void setCarouselUrl(String carouselUrl) {
        this.carouselUrl = carouselUrl;
    }
}
