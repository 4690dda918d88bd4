package com.bralevo.bean;

/**
 * 防护配置
 */
public class Defend {
}
