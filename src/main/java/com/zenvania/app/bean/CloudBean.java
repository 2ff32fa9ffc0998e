package com.zenvania.app.bean;

public class CloudBean {

    public static class RowsBean {
    }
}
