package com.zenvania.app.bean;

import java.util.List;

/** The logos of one type: {"rows":[{"image":"path under labels/"}]}. */
public class LogoIamgbean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
