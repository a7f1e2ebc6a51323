/*
 * Wraps a list of MessageDataBean entries, each a flat set of string fields for one message. No
 * method here reads the type or status fields to decide anything, so any meaning given to their
 * values lives in the code that uses this class. The list and every field are null until set.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListInfo {

    private List<MessageDataBean> data;

    public List<MessageDataBean> getData() {
        return data;
    }

    public void setData(List<MessageDataBean> data) {
        this.data = data;
    }

    public static class MessageDataBean {

        /**
         * All fields, ids and flags alike, are Strings, so callers must compare them with equals
         * rather than ==, since == on String compares references.
         */
        private String id;
        private String type;
        private String title;
        private String content;
        /**
         * addtime is plain text, so ordering messages by it needs parsing by the caller; string
         * order matches time order only for a fixed-width format.
         */
        private String addtime;
        /**
         * status, laststatus, storestatus and companystatus are four independent strings; setting
         * one does not change the others.
         */
        private String status;
        private String laststatus;
        private String storestatus;
        /**
         * storeid and companyid sit beside storestatus and companystatus, but nothing here checks
         * that an id is set when its status is.
         */
        private String storeid;
        private String companystatus;
        private String companyid;
        /**
         * Set separately from type; this class does not keep the two in step.
         */
        private String jpushtype;
        private String clientid;
        /**
         * distribclientid and distribhouseid are stored apart from clientid, and no method links
         * them.
         */
        private String distribclientid;
        private String distribhouseid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLaststatus() {
            return laststatus;
        }

        public void setLaststatus(String laststatus) {
            this.laststatus = laststatus;
        }

        public String getStorestatus() {
            return storestatus;
        }

        public void setStorestatus(String storestatus) {
            this.storestatus = storestatus;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getCompanystatus() {
            return companystatus;
        }

        public void setCompanystatus(String companystatus) {
            this.companystatus = companystatus;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getJpushtype() {
            return jpushtype;
        }

        public void setJpushtype(String jpushtype) {
            this.jpushtype = jpushtype;
        }

        public String getClientid() {
            return clientid;
        }

        public void setClientid(String clientid) {
            this.clientid = clientid;
        }

        public String getDistribclientid() {
            return distribclientid;
        }

        public void setDistribclientid(String distribclientid) {
            this.distribclientid = distribclientid;
        }

        public String getDistribhouseid() {
            return distribhouseid;
        }

        public void setDistribhouseid(String distribhouseid) {
            this.distribhouseid = distribhouseid;
        }
    }
}
