package com.tordevik.bean;

/**
 * 意向价格选项. key is public: the screens sort by it directly.
 */
public class CustomerLikePrice {

    public String key;//选项ID
    private String content;//选项名称

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
