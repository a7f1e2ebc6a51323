// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.media;

/**
 * A WeChat mini program card: the fallback web URL, the mini program's user name and page path.
 */
public class UMMin extends BaseMediaObject {

    private String url;
    private String userName;
    private String path;

    public UMMin(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
