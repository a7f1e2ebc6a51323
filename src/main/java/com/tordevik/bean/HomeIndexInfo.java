/*
 * Holds a nested set of member, store, company and count records as plain mutable fields, with
 * every sub-record type declared here as a static nested class. Member data forms a tree.
 * AllMember keeps a list of MembersBeanX entries, and each entry keeps a list of MembersBean
 * leaves. AllMember.ungrouped keeps a further MembersBean list outside any entry. No method
 * computes anything: each getter returns the field as stored and each setter replaces it, so there
 * is no required call order, but object fields read null and ints read 0 until set.
 */
package com.tordevik.bean;

import java.util.List;

/**
 * Top of the object graph. Nothing here links the sub-objects to each other, so store, stores,
 * company and the count records can each be set, replaced or left null on their own.
 */
public class HomeIndexInfo {

    /**
     * This uid is separate from the uid fields inside AllMember and the member classes; no code
     * here copies one into another, so they can hold different values.
     */
    private String uid;
    /**
     * Root of the member tree; reading down through it needs a null check at each level, since
     * every level starts as null.
     */
    private AllMember allmember;
    private HomeStoreBean store;
    private HomeCompanyBean company;
    /**
     * type is a bare int with no constants or range check here, so any value is accepted and an
     * unset one reads as 0.
     */
    private int type;
    /**
     * stores (HomeStoresBean, three text fields) is a different type from store (HomeStoreBean, a
     * count plus a list); the two share no data, so updating one leaves the other unchanged.
     */
    private HomeStoresBean stores;
    /**
     * seconds and rents use two classes with identical int fields, but they are distinct types and
     * objects; a value set on one never shows up in the other.
     */
    private HomeSecondsBean seconds;
    private HomeRentsBean rents;
    private HomeDistributionBean distribution;
    /**
     * storesstatus is free text with no allowed values defined here; being a String, it must be
     * compared with equals rather than ==.
     */
    private String storesstatus;
    private String authorcontent;

    public String getAuthorcontent() {
        return authorcontent;
    }

    public void setAuthorcontent(String authorcontent) {
        this.authorcontent = authorcontent;
    }

    public String getStoresstatus() {
        return storesstatus;
    }

    public void setStoresstatus(String storesstatus) {
        this.storesstatus = storesstatus;
    }



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public HomeCompanyBean getCompany() {
        return company;
    }

    public void setCompany(HomeCompanyBean company) {
        this.company = company;
    }

    public HomeStoreBean getStore() {
        return store;
    }

    public void setStore(HomeStoreBean store) {
        this.store = store;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made to the returned AllMember
     * are seen by every later caller of this getter.
     */
    public AllMember getAllmember() {
        return allmember;
    }

    public void setAllmember(AllMember allmember) {
        this.allmember = allmember;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeStoresBean getStores() {
        return stores;
    }

    public void setStores(HomeStoresBean stores) {
        this.stores = stores;
    }

    public HomeSecondsBean getSeconds() {
        return seconds;
    }

    public void setSeconds(HomeSecondsBean seconds) {
        this.seconds = seconds;
    }

    public HomeRentsBean getRents() {
        return rents;
    }

    public void setRents(HomeRentsBean rents) {
        this.rents = rents;
    }

    public HomeDistributionBean getDistribution() {
        return distribution;
    }

    public void setDistribution(HomeDistributionBean distribution) {
        this.distribution = distribution;
    }

    /**
     * Leaf of the member tree, reached either from MembersBeanX.members or from
     * UngroupedBean.members; it has no child list of its own.
     */
    public static class MembersBean {

        private String uid;
        private String avatar;
        private String realname;
        /**
         * sell and rent are ints that start at 0, so a member whose values were never set reads
         * the same as one set to real zeros.
         */
        private int sell;
        private int rent;
        /**
         * banStatus is a String, not a boolean or enum; the class defines no allowed values, so
         * callers must compare its text themselves.
         */
        private String banStatus;

        public String getBanStatus() {
            return banStatus;
        }

        public void setBanStatus(String banStatus) {
            this.banStatus = banStatus;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public int getRent() {
            return rent;
        }

        public void setRent(int rent) {
            this.rent = rent;
        }
    }

    /**
     * Holds the members that sit outside any MembersBeanX entry; it is reached only through
     * AllMember.ungrouped.
     */
    public static class UngroupedBean {

        /**
         * counts is stored apart from members and no setter updates it, so it can differ from
         * members.size(); for example setCounts(5) with a two-element list keeps 5 and 2 as given.
         */
        private int counts;
        private List<MembersBean> members;

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Keeps the caller's list reference without copying, so adds or removes made later on that
         * list are visible through getMembers.
         */
        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }


    }

    /**
     * Middle level of the member tree: it carries its own uid, avatar, realname, sell, rent and
     * banStatus like a MembersBean, plus a list of MembersBean children.
     */
    public static class MembersBeanX {

        private String uid;
        private String avatar;
        private String realname;
        /**
         * As in UngroupedBean, counts is independent of members; nothing recomputes it when the
         * list is replaced.
         */
        private int counts;
        private String banStatus;
        private List<MembersBean> members;
        private int sell;
        private int rent;

        public String getBanStatus() {
            return banStatus;
        }

        public void setBanStatus(String banStatus) {
            this.banStatus = banStatus;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public int getRent() {
            return rent;
        }

        public void setRent(int rent) {
            this.rent = rent;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

    }

    /**
     * Root of the member tree, holding two child collections of different shapes: members as
     * MembersBeanX entries and ungrouped as one UngroupedBean.
     */
    public static class AllMember {

        private int counts;
        private String uid;
        private String avatar;
        private String realname;
        /**
         * ungrouped is a separate object rather than one more MembersBeanX, so code that must
         * visit every leaf has to walk each members entry's list and also ungrouped.members.
         */
        private UngroupedBean ungrouped;
        private String banStatus;
        /**
         * Each element is a MembersBeanX whose own members list holds the MembersBean leaves.
         */
        private List<MembersBeanX> members;

        public String getBanStatus() {
            return banStatus;
        }

        public void setBanStatus(String banStatus) {
            this.banStatus = banStatus;
        }

        public UngroupedBean getUngrouped() {
            return ungrouped;
        }

        public void setUngrouped(UngroupedBean ungrouped) {
            this.ungrouped = ungrouped;
        }



        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }



        public List<MembersBeanX> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBeanX> members) {
            this.members = members;
        }


    }




    /**
     * Twelve int values in four groups of three: a num, a ratio and a reverse value for each of
     * client, subscribe, finish and look.
     */
    public static class HomeDistributionBean {
        /**
         * clientnum : 0
         * clientratio : 0
         * clientreverse : 0
         * subscribenum : 0
         * subscriberatio : 0
         * subscribereverse : 0
         * finishnum : 0
         * finishratio : 0
         * finishreverse : 0
         * looknum : 0
         * lookratio : 0
         * lookreverse : 0
         */

        private int clientnum;
        /**
         * Ratio fields are int like the counts, so they hold whole numbers only; a value such as
         * 12.5 cannot be stored here.
         */
        private int clientratio;
        private int clientreverse;
        private int subscribenum;
        private int subscriberatio;
        private int subscribereverse;
        private int finishnum;
        private int finishratio;
        private int finishreverse;
        private int looknum;
        private int lookratio;
        private int lookreverse;

        public int getClientnum() {
            return clientnum;
        }

        public void setClientnum(int clientnum) {
            this.clientnum = clientnum;
        }

        public int getClientratio() {
            return clientratio;
        }

        public void setClientratio(int clientratio) {
            this.clientratio = clientratio;
        }

        public int getSubscribenum() {
            return subscribenum;
        }

        public void setSubscribenum(int subscribenum) {
            this.subscribenum = subscribenum;
        }

        public int getSubscriberatio() {
            return subscriberatio;
        }

        public void setSubscriberatio(int subscriberatio) {
            this.subscriberatio = subscriberatio;
        }

        public int getFinishnum() {
            return finishnum;
        }

        public void setFinishnum(int finishnum) {
            this.finishnum = finishnum;
        }

        public int getFinishratio() {
            return finishratio;
        }

        public void setFinishratio(int finishratio) {
            this.finishratio = finishratio;
        }

        public int getClientreverse() {
            return clientreverse;
        }

        public void setClientreverse(int clientreverse) {
            this.clientreverse = clientreverse;
        }

        public int getSubscribereverse() {
            return subscribereverse;
        }

        public void setSubscribereverse(int subscribereverse) {
            this.subscribereverse = subscribereverse;
        }

        public int getFinishreverse() {
            return finishreverse;
        }

        public void setFinishreverse(int finishreverse) {
            this.finishreverse = finishreverse;
        }

        public int getLooknum() {
            return looknum;
        }

        public void setLooknum(int looknum) {
            this.looknum = looknum;
        }

        public int getLookratio() {
            return lookratio;
        }

        public void setLookratio(int lookratio) {
            this.lookratio = lookratio;
        }

        public int getLookreverse() {
            return lookreverse;
        }

        public void setLookreverse(int lookreverse) {
            this.lookreverse = lookreverse;
        }
    }

    /**
     * Seven independent int counters with plain accessors; no counter is derived from another, so
     * allnum is not checked against the others.
     */
    public static class HomeRentsBean {
        /**
         * allnum : 0
         * newaddnum : 0
         * refreshnum : 0
         * bestnum : 0
         * clicksnum : 0
         * clientnum : 0
         * relaynum : 0
         */

        private int allnum;
        private int newaddnum;
        private int refreshnum;
        private int bestnum;
        private int clicksnum;
        private int clientnum;
        private int relaynum;

        /**
         * Accessor order here differs from field order, which has no effect; each pair reads or
         * writes just its own field.
         */
        public int getRelaynum() {
            return relaynum;
        }

        public void setRelaynum(int relaynum) {
            this.relaynum = relaynum;
        }

        public int getAllnum() {
            return allnum;
        }

        public void setAllnum(int allnum) {
            this.allnum = allnum;
        }

        public int getNewaddnum() {
            return newaddnum;
        }

        public void setNewaddnum(int newaddnum) {
            this.newaddnum = newaddnum;
        }

        public int getRefreshnum() {
            return refreshnum;
        }

        public void setRefreshnum(int refreshnum) {
            this.refreshnum = refreshnum;
        }

        public int getBestnum() {
            return bestnum;
        }

        public void setBestnum(int bestnum) {
            this.bestnum = bestnum;
        }

        public int getClicksnum() {
            return clicksnum;
        }

        public void setClicksnum(int clicksnum) {
            this.clicksnum = clicksnum;
        }

        public int getClientnum() {
            return clientnum;
        }

        public void setClientnum(int clientnum) {
            this.clientnum = clientnum;
        }
    }

    /**
     * Same seven int counters as HomeRentsBean, declared as a separate class, so an instance of
     * one cannot be assigned where the other is expected.
     */
    public static class HomeSecondsBean {
        /**
         * allnum : 0
         * newaddnum : 0
         * refreshnum : 0
         * bestnum : 0
         * clicksnum : 0
         * clientnum : 0
         * relaynum : 0
         */

        private int allnum;
        private int newaddnum;
        private int refreshnum;
        private int bestnum;
        private int clicksnum;
        private int clientnum;
        private int relaynum;

        public int getRelaynum() {
            return relaynum;
        }

        public void setRelaynum(int relaynum) {
            this.relaynum = relaynum;
        }

        public int getAllnum() {
            return allnum;
        }

        public void setAllnum(int allnum) {
            this.allnum = allnum;
        }

        public int getNewaddnum() {
            return newaddnum;
        }

        public void setNewaddnum(int newaddnum) {
            this.newaddnum = newaddnum;
        }

        public int getRefreshnum() {
            return refreshnum;
        }

        public void setRefreshnum(int refreshnum) {
            this.refreshnum = refreshnum;
        }

        public int getBestnum() {
            return bestnum;
        }

        public void setBestnum(int bestnum) {
            this.bestnum = bestnum;
        }

        public int getClicksnum() {
            return clicksnum;
        }

        public void setClicksnum(int clicksnum) {
            this.clicksnum = clicksnum;
        }

        public int getClientnum() {
            return clientnum;
        }

        public void setClientnum(int clientnum) {
            this.clientnum = clientnum;
        }
    }


    /**
     * Three text fields with plain accessors; an unset field reads null.
     */
    public static class HomeStoresBean {

        private String declaration;
        private String storesname;
        private String storephoto;

        public String getDeclaration() {
            return declaration;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public String getStoresname() {
            return storesname;
        }

        public void setStoresname(String storesname) {
            this.storesname = storesname;
        }

        public String getStorephoto() {
            return storephoto;
        }

        public void setStorephoto(String storephoto) {
            this.storephoto = storephoto;
        }
    }


    /**
     * Six String fields with plain accessors, including companyid and is_check, which are held as
     * text rather than numbers or booleans.
     */
    public static class HomeCompanyBean {

        private String name;
        private String companyid;
        private String avatar;
        private String declaration;
        private String announcement;
        /**
         * is_check keeps its underscore in the accessor names getIs_check and setIs_check, so
         * renaming the field means renaming those methods and every caller.
         */
        private String is_check;

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDeclaration() {
            return declaration;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public String getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }
    }

    /**
     * allnum is stored apart from storesdetails and is never recomputed from it, so it may differ
     * from storesdetails.size().
     */
    public static class HomeStoreBean {

        private int allnum;
        private List<StoresdetailsBean> storesdetails;

        public int getAllnum() {
            return allnum;
        }

        public void setAllnum(int allnum) {
            this.allnum = allnum;
        }

        public List<StoresdetailsBean> getStoresdetails() {
            return storesdetails;
        }

        public void setStoresdetails(List<StoresdetailsBean> storesdetails) {
            this.storesdetails = storesdetails;
        }

        /**
         * Static nested inside a static nested class, so it can be created as new
         * HomeIndexInfo.HomeStoreBean.StoresdetailsBean() without any enclosing instance.
         */
        public static class StoresdetailsBean {

            private String id;
            private String uid;
            private String storesname;
            private String avatar;
            private String realname;
            /**
             * ischeck is spelled without the underscore that HomeCompanyBean uses for is_check, so
             * the two fields have differently named accessors.
             */
            private String ischeck;
            private String banStatus;

            public String getBanStatus() {
                return banStatus;
            }

            public void setBanStatus(String banStatus) {
                this.banStatus = banStatus;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getStoresname() {
                return storesname;
            }

            public void setStoresname(String storesname) {
                this.storesname = storesname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getIscheck() {
                return ischeck;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
