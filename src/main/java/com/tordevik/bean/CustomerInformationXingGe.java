package com.tordevik.bean;

/**
 * 客户性格选项. key is public: the screens sort by it directly.
 */
public class CustomerInformationXingGe {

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
