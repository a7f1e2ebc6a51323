package com.tordevik.bean;

import java.util.List;

/**
 * 真房源列表（私盘/公盘/共享）及筛选项
 */
public class RealHouseInfo {
    private int ownCount;//私盘数量
    private int publicCount;//公盘数量
    private int shareDataCount;//共享数量
    private List<OwnDataBean> ownData;//私盘
    private List<OwnDataBean> publicData;//公盘
    private List<OwnDataBean> shareData;//共享
    private List<QyDataBean> qyData;//区域
    private List<HxDataBean> hxData;//户型
    private List<StatusDataBean> statusData;//状态
    private List<ShareStatusDataBean> shareStatusData;//共享状态
    private List<FormDataBean> formData;//来源
    private List<BrokerDataBean> brokerData;//经纪人
    private String checkHouseStatus;//"1" 已购买不限量查看
    private String checkHouseOutTime;//不限量查看到期时间

    public int getOwnCount() {
        return ownCount;
    }

    public void setOwnCount(int ownCount) {
        this.ownCount = ownCount;
    }

    public int getPublicCount() {
        return publicCount;
    }

    public void setPublicCount(int publicCount) {
        this.publicCount = publicCount;
    }

    public int getShareDataCount() {
        return shareDataCount;
    }

    public void setShareDataCount(int shareDataCount) {
        this.shareDataCount = shareDataCount;
    }

    public List<OwnDataBean> getOwnData() {
        return ownData;
    }

    public void setOwnData(List<OwnDataBean> ownData) {
        this.ownData = ownData;
    }

    public List<OwnDataBean> getPublicData() {
        return publicData;
    }

    public void setPublicData(List<OwnDataBean> publicData) {
        this.publicData = publicData;
    }

    public List<OwnDataBean> getShareData() {
        return shareData;
    }

    public void setShareData(List<OwnDataBean> shareData) {
        this.shareData = shareData;
    }

    public List<QyDataBean> getQyData() {
        return qyData;
    }

    public void setQyData(List<QyDataBean> qyData) {
        this.qyData = qyData;
    }

    public List<HxDataBean> getHxData() {
        return hxData;
    }

    public void setHxData(List<HxDataBean> hxData) {
        this.hxData = hxData;
    }

    public List<StatusDataBean> getStatusData() {
        return statusData;
    }

    public void setStatusData(List<StatusDataBean> statusData) {
        this.statusData = statusData;
    }

    public List<ShareStatusDataBean> getShareStatusData() {
        return shareStatusData;
    }

    public void setShareStatusData(List<ShareStatusDataBean> shareStatusData) {
        this.shareStatusData = shareStatusData;
    }

    public List<FormDataBean> getFormData() {
        return formData;
    }

    public void setFormData(List<FormDataBean> formData) {
        this.formData = formData;
    }

    public List<BrokerDataBean> getBrokerData() {
        return brokerData;
    }

    public void setBrokerData(List<BrokerDataBean> brokerData) {
        this.brokerData = brokerData;
    }

    public String getCheckHouseStatus() {
        return checkHouseStatus;
    }

    public void setCheckHouseStatus(String checkHouseStatus) {
        this.checkHouseStatus = checkHouseStatus;
    }

    public String getCheckHouseOutTime() {
        return checkHouseOutTime;
    }

    public void setCheckHouseOutTime(String checkHouseOutTime) {
        this.checkHouseOutTime = checkHouseOutTime;
    }

    public static class OwnDataBean {
        private String id;
        private String shid;
        private String title;
        private String thumbPic;
        private String area;//区域
        private String community;//小区
        private String total_price;
        private String acreage;
        private String house_hx;
        private String write_time;
        private String infofrom;//"99"、"58" 等来源
        private String status;
        private String username;
        private String sharestatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShid() {
            return shid;
        }

        public void setShid(String shid) {
            this.shid = shid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbPic() {
            return thumbPic;
        }

        public void setThumbPic(String thumbPic) {
            this.thumbPic = thumbPic;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getHouse_hx() {
            return house_hx;
        }

        public void setHouse_hx(String house_hx) {
            this.house_hx = house_hx;
        }

        public String getWrite_time() {
            return write_time;
        }

        public void setWrite_time(String write_time) {
            this.write_time = write_time;
        }

        public String getInfofrom() {
            return infofrom;
        }

        public void setInfofrom(String infofrom) {
            this.infofrom = infofrom;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSharestatus() {
            return sharestatus;
        }

        public void setSharestatus(String sharestatus) {
            this.sharestatus = sharestatus;
        }
    }

    public static class QyDataBean {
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

    public static class HxDataBean {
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

    public static class StatusDataBean {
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

    public static class ShareStatusDataBean {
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

    public static class FormDataBean {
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

    public static class BrokerDataBean {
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

