package com.tordevik.bean;

import java.util.List;

/**
 * 选择户型
 */
public class NewHuXingInfo {
    private List<NewHuXingList> list;

    public List<NewHuXingList> getList() {
        return list;
    }

    public void setList(List<NewHuXingList> list) {
        this.list = list;
    }

    public static class NewHuXingList {
        private String hx_id;
        private String pic;
        private String floors_name;//楼盘名称
        private String name;//户型名称
        private String price;
        private String huxing;
        private String area;

        public String getHx_id() {
            return hx_id;
        }

        public void setHx_id(String hx_id) {
            this.hx_id = hx_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getFloors_name() {
            return floors_name;
        }

        public void setFloors_name(String floors_name) {
            this.floors_name = floors_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getHuxing() {
            return huxing;
        }

        public void setHuxing(String huxing) {
            this.huxing = huxing;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}

