package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 数字报栏目下的内容条目
 */
public class ShuZiBaoContent implements Serializable {

}
