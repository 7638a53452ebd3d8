package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 新闻条目
 */
public class News implements Serializable {

}
