package com.tordevik.bean;

/**
 * 购房用途选项 (declared by the information screens, not filled yet).
 */
public class CustomerInformationWorth {
}
