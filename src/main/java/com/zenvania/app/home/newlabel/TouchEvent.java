package com.zenvania.app.home.newlabel;

/**
 *触屏事件
 */
public class TouchEvent {
}
