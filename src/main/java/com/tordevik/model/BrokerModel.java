package com.tordevik.model;

//类描述：房源经纪人（调用处未读取字段）
public class BrokerModel {

}
