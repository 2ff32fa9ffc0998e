package com.zenvania.app.bean;

public class LogolistBean {

    public static class RowsBean {
    }
}
