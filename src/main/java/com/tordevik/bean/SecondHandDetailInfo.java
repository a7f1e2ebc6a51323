/*
 * Describes one second-hand listing in detail: identity, location, layout, price and structure
 * strings, status flags, view and visit counts, times, text fields and a list of client visit
 * records. Each client record is a SecondHandDetailClientList holding contact and rating strings,
 * one comment string and a list of comentlist entries, each with a time and content. Both nested
 * types are non-static inner classes, so a comentlist needs an existing client record, which in
 * turn needs an existing SecondHandDetailInfo, as in info.new SecondHandDetailClientList()
 * followed by client.new comentlist(). Every accessor only stores or returns a field, with no
 * validation or copying.
 */
package com.tordevik.bean;

import java.util.List;

public class SecondHandDetailInfo {
    private String id;
    private String fid;
    private String address;
    private String pic;
    private String title;
    private String area;
    /**
     * shi and loupan, like area, price and average, are kept as raw text, and nothing here parses
     * or checks them.
     */
    private String shi;
    private String region;  //房源所在的城市
    private String loupan;
    /**
     * price and average are separate strings; neither is derived from the other or from area, so
     * changing one leaves the others untouched.
     */
    private String price;
    private String average;
    private String floorsCeng;
    private String jianzhujiegou;
    private String jiegou;
    private String yearAndMonth;
    private String oenership;
    private String wylxname;  //	物业类型名称
    /**
     * The isbest, isbidded, isbidding and isclose flags are Strings, so tests must compare text
     * such as "1"; on a fresh object they are null and match neither 1 nor 0.
     */
    private String isbest;  //是否是精品
    private String isbidded;  // 是否被竞价	1是0否
    private String isbidding;  //是否正在竞价
    private String isclose;  //是否已经成交	1是0否
    private String clients;  //	带看客户
    /**
     * clicks and hitsToday are separate counters held as text, and nothing here keeps hitsToday at
     * or below clicks.
     */
    private String clicks;  // 浏览次数
    /**
     * addtime and lastupdate are kept as given, with no date parsing, so their order is never
     * checked.
     */
    private String addtime;  //  发布时间
    private String lastupdate;  //	最后更新时间
    /**
     * Nothing in this class limits clientlist to provide entries; provide is only stored as text.
     */
    private String provide;  //	房源最多可携带的客户个数
    private String feature;  //主要特色
    /**
     * This field and its accessors keep the spelling discription, as oenership does for its own,
     * so callers must use getDiscription and getOenership.
     */
    private String discription;  //描述
    private String hitsToday;  //今日浏览
    /**
     * clientlist stays null until setClientlist is called; the list is kept by reference, so
     * entries added through the getter change this object.
     */
    private List<SecondHandDetailClientList> clientlist;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getHitsToday() {
        return hitsToday;
    }

    public void setHitsToday(String hitsToday) {
        this.hitsToday = hitsToday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<SecondHandDetailClientList> getClientlist() {
        return clientlist;
    }

    public void setClientlist(List<SecondHandDetailClientList> clientlist) {
        this.clientlist = clientlist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLoupan() {
        return loupan;
    }

    public void setLoupan(String loupan) {
        this.loupan = loupan;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getFloorsCeng() {
        return floorsCeng;
    }

    public void setFloorsCeng(String floorsCeng) {
        this.floorsCeng = floorsCeng;
    }

    public String getJianzhujiegou() {
        return jianzhujiegou;
    }

    public void setJianzhujiegou(String jianzhujiegou) {
        this.jianzhujiegou = jianzhujiegou;
    }

    public String getJiegou() {
        return jiegou;
    }

    public void setJiegou(String jiegou) {
        this.jiegou = jiegou;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public void setYearAndMonth(String yearAndMonth) {
        this.yearAndMonth = yearAndMonth;
    }

    public String getOenership() {
        return oenership;
    }

    public void setOenership(String oenership) {
        this.oenership = oenership;
    }

    public String getWylxname() {
        return wylxname;
    }

    public void setWylxname(String wylxname) {
        this.wylxname = wylxname;
    }

    public String getIsbest() {
        return isbest;
    }

    public void setIsbest(String isbest) {
        this.isbest = isbest;
    }

    public String getIsbidded() {
        return isbidded;
    }

    public void setIsbidded(String isbidded) {
        this.isbidded = isbidded;
    }

    public String getIsbidding() {
        return isbidding;
    }

    public void setIsbidding(String isbidding) {
        this.isbidding = isbidding;
    }

    public String getIsclose() {
        return isclose;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    /**
     * Each client record holds a hidden reference to the SecondHandDetailInfo it was created from,
     * and that need not be the listing whose clientlist contains it.
     */
    public class SecondHandDetailClientList{
        private String clientid;  //	客户id
        private String cname;  //	客户姓名
        private String worth;  //	客户指数
        private String mobile;   //	客户电话
        /**
         * This addtime is separate from the listing's addtime and from each comentlist addtime;
         * the three levels never share a value.
         */
        private String addtime;   //	带看时间
        /**
         * commcontent and commcontentList are independent, so setting one does not fill or update
         * the other.
         */
        private String commcontent;   //	评语A
        private List<comentlist> commcontentList;

        public List<comentlist> getCommcontentList() {
            return commcontentList;
        }

        public void setCommcontentList(List<comentlist> commcontentList) {
            this.commcontentList = commcontentList;
        }

        public String getCommcontent() {
            return commcontent;
        }

        public void setCommcontent(String commcontent) {
            this.commcontent = commcontent;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getClientid() {
            return clientid;
        }

        public void setClientid(String clientid) {
            this.clientid = clientid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        /**
         * Each entry pairs a time string with content text and holds a hidden reference to the
         * client record it was created from.
         */
        public class comentlist{
            private String addtime;
            private String content;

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
        }
    }
}
