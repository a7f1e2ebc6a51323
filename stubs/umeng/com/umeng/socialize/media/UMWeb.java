// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.media;

/**
 * A web page card to share.
 */
public class UMWeb extends BaseMediaObject {

    private String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
