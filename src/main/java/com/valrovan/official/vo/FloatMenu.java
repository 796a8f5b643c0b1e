package com.valrovan.official.vo;

/**
 * 类描述: 浮动菜单项，名称和打开的网址 <br>
 */
public class FloatMenu {
    public String name;
    public String url;
}
