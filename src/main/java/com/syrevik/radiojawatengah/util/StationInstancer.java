package com.syrevik.radiojawatengah.util;

/**
 * A radio station: its name, its stream URL and its logo (a drawable resource id).
 */
public class StationInstancer {

    private String name;
    private String url;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
