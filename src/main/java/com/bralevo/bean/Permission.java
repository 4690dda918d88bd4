package com.bralevo.bean;

/**
 * 校验结果
 */
public class Permission {
}
