// Stand-in for the Umeng share SDK, which no registry serves: a web link to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * The text a share sends: title, description and url, one a line.
     */
    @Override
    public String toString() {
        return title + "\n" + description + "\n" + url;
    }
}
