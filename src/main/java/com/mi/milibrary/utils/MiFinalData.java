package com.mi.milibrary.utils;

/**
 * 常量基类，项目的常量类继承它
 */
public class MiFinalData {
}
