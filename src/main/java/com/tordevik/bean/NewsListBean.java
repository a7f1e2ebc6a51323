package com.tordevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表项（随资讯详情经 Intent 传递）
 */
public class NewsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String catname;//栏目名称
    private String inputtime;//发布/推荐时间
    private String thumb;//缩略图
    private List<String> imgArr;//三图模式的图片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }
}

