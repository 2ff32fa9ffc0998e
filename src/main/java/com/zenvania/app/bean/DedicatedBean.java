package com.zenvania.app.bean;

import java.util.List;

/**
 * Templates from the server, read by gson: {"rows":[{"name":"group","list":[template]}]}. A
 * template's content is the label JSON (URL-encoded when isuserdef is 1); cid and cname are filled
 * from the local table.
 */
public class DedicatedBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String cid;
            private String cname;
            private String name;
            private String image;
            private String content;
            private String density;
            private String direct;
            private String gaplength;
            private String gaptype;
            private String height;
            private String width;
            private String quantity;
            private String speed;
            private int isuserdef;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDensity() {
                return density;
            }

            public void setDensity(String density) {
                this.density = density;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getGaplength() {
                return gaplength;
            }

            public void setGaplength(String gaplength) {
                this.gaplength = gaplength;
            }

            public String getGaptype() {
                return gaptype;
            }

            public void setGaptype(String gaptype) {
                this.gaptype = gaptype;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public int getIsuserdef() {
                return isuserdef;
            }

            public void setIsuserdef(int isuserdef) {
                this.isuserdef = isuserdef;
            }
        }
    }
}
