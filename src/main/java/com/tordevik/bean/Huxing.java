package com.tordevik.bean;

import java.util.List;

/**
 * 同室数的户型. key is public: the screen sorts by it directly.
 */
public class Huxing {

    public String key;//室数
    private List<HuXingInfo> content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<HuXingInfo> getContent() {
        return content;
    }

    public void setContent(List<HuXingInfo> content) {
        this.content = content;
    }
}
