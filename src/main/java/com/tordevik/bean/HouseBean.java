package com.tordevik.bean;

/**
 * Option entry of the calculator and forum channel lists. Nothing reads its members yet.
 */
public class HouseBean {
}
