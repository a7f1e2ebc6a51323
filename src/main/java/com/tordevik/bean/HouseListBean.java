package com.tordevik.bean;

/**
 * 首页资讯 entry of BbsListResult. Nothing reads its members yet.
 */
public class HouseListBean {
}
