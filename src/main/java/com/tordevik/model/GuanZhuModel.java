package com.tordevik.model;

//类描述：我关注的小区（列表项；调用处未读取字段）
public class GuanZhuModel {

}
