/*
 * Wraps a list of CompanyDataBean entries, each an id and a company_name string; the list is null
 * until setData is called.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 品牌下的公司
 */
public class MenDianCompanyInfo {

    private List<CompanyDataBean> data;

    public List<CompanyDataBean> getData() {
        return data;
    }

    public void setData(List<CompanyDataBean> data) {
        this.data = data;
    }

    public static class CompanyDataBean {

        private String id;
        /**
         * The accessor names keep the underscore, getCompany_name and setCompany_name, so renaming
         * the field changes them.
         */
        private String company_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }
    }
}
