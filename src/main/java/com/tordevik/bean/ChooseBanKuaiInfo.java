/*
 * Holds districts for plate selection as a two-level tree: each district carries an id, a name and
 * its own list of plates, each with an id and a name. Both levels are static nested beans whose
 * setters store their argument and whose getters return it unchanged.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 区域及其板块，选板块用
 */
public class ChooseBanKuaiInfo {

    private List<DistrictBean> district;

    public List<DistrictBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<DistrictBean> district) {
        this.district = district;
    }

    public static class DistrictBean {

        private String id;
        private String name;
        /**
         * The plates inside this district; the list is null if it was never set.
         */
        private List<MenuBean> menu;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }
    }

    /**
     * MenuBean is a static nested class of the outer bean, not of DistrictBean, so a plate can be
     * created without a district.
     */
    public static class MenuBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
