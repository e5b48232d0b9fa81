/*
 * Holds a three-level area tree in which each level has the same five area fields. MO1000RespData
 * is the top node, its SUBS list holds MO1000NextRespData nodes, and their SUBS lists hold
 * MO1000LastNextRespData leaves, which have no SUBS. Every setter returns the object it was called
 * on, so fields can be set in one chained expression. No code here computes, validates or orders
 * anything.
 */
package com.quarilia.mit_atrade.register.bean;

import java.util.List;

/**
 * Top of the tree, and the only level whose children are MO1000NextRespData objects.
 */
public class MO1000RespData {

    String AREANAME; //区域名称
    String FULLNAME; //区域全名
    /**
     * As an int this is 0 when never set, so 0 cannot be told apart from an unset level.
     */
    int LEVELNO; //层级
    /**
     * Nesting and this code are independent: nothing here checks that a child's PARENTID matches
     * the AREAID of the node whose SUBS holds it.
     */
    String PARENTID; //上级地区代码
    String AREAID; //地区代码
    /**
     * Null until setSUBS is called, because no list is created at construction.
     */
    List<MO1000NextRespData> SUBS;

    /**
     * Middle level, with the same fields as the top node but with leaves as its children.
     */
    public static class MO1000NextRespData {
        String AREANAME; //区域名称
        String FULLNAME; //区域全名
        int LEVELNO; //层级
        String PARENTID; //上级地区代码
        String AREAID; //地区代码
        /**
         * Holds leaves only, so nesting stops one level below this node.
         */
        List<MO1000LastNextRespData> SUBS;

        public String getAREANAME() {
            return AREANAME;
        }

        public MO1000NextRespData setAREANAME(String AREANAME) {
            this.AREANAME = AREANAME;
            return this;
        }

        public String getFULLNAME() {
            return FULLNAME;
        }

        public MO1000NextRespData setFULLNAME(String FULLNAME) {
            this.FULLNAME = FULLNAME;
            return this;
        }

        public int getLEVELNO() {
            return LEVELNO;
        }

        public MO1000NextRespData setLEVELNO(int LEVELNO) {
            this.LEVELNO = LEVELNO;
            return this;
        }

        public String getPARENTID() {
            return PARENTID;
        }

        public MO1000NextRespData setPARENTID(String PARENTID) {
            this.PARENTID = PARENTID;
            return this;
        }

        public String getAREAID() {
            return AREAID;
        }

        public MO1000NextRespData setAREAID(String AREAID) {
            this.AREAID = AREAID;
            return this;
        }

        public List<MO1000LastNextRespData> getSUBS() {
            return SUBS;
        }

        public MO1000NextRespData setSUBS(List<MO1000LastNextRespData> SUBS) {
            this.SUBS = SUBS;
            return this;
        }
    }

    /**
     * Leaf level: with no SUBS field, a tree built from these classes is at most three levels
     * deep.
     */
    public static class MO1000LastNextRespData {
        String AREANAME; //区域名称
        String FULLNAME; //区域全名
        int LEVELNO; //层级
        String PARENTID; //上级地区代码
        String AREAID; //地区代码

        public String getAREANAME() {
            return AREANAME;
        }

        public MO1000LastNextRespData setAREANAME(String AREANAME) {
            this.AREANAME = AREANAME;
            return this;
        }

        public String getFULLNAME() {
            return FULLNAME;
        }

        public MO1000LastNextRespData setFULLNAME(String FULLNAME) {
            this.FULLNAME = FULLNAME;
            return this;
        }

        public int getLEVELNO() {
            return LEVELNO;
        }

        public MO1000LastNextRespData setLEVELNO(int LEVELNO) {
            this.LEVELNO = LEVELNO;
            return this;
        }

        public String getPARENTID() {
            return PARENTID;
        }

        public MO1000LastNextRespData setPARENTID(String PARENTID) {
            this.PARENTID = PARENTID;
            return this;
        }

        public String getAREAID() {
            return AREAID;
        }

        public MO1000LastNextRespData setAREAID(String AREAID) {
            this.AREAID = AREAID;
            return this;
        }
    }

    public String getAREANAME() {
        return AREANAME;
    }

    /**
     * Returning this lets calls chain, for example new
     * MO1000RespData().setAREAID(a).setLEVELNO(1).
     */
    public MO1000RespData setAREANAME(String AREANAME) {
        this.AREANAME = AREANAME;
        return this;
    }

    public String getFULLNAME() {
        return FULLNAME;
    }

    public MO1000RespData setFULLNAME(String FULLNAME) {
        this.FULLNAME = FULLNAME;
        return this;
    }

    public int getLEVELNO() {
        return LEVELNO;
    }

    public MO1000RespData setLEVELNO(int LEVELNO) {
        this.LEVELNO = LEVELNO;
        return this;
    }

    public String getPARENTID() {
        return PARENTID;
    }

    public MO1000RespData setPARENTID(String PARENTID) {
        this.PARENTID = PARENTID;
        return this;
    }

    public String getAREAID() {
        return AREAID;
    }

    public MO1000RespData setAREAID(String AREAID) {
        this.AREAID = AREAID;
        return this;
    }

    public List<MO1000NextRespData> getSUBS() {
        return SUBS;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getSUBS.
     */
    public MO1000RespData setSUBS(List<MO1000NextRespData> SUBS) {
        this.SUBS = SUBS;
        return this;
    }
}
