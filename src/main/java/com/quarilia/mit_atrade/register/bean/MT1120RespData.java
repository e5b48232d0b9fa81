/*
 * Carries the result of a registration review query as a plain data holder with no logic of its
 * own. The outer object keeps the review flags and status as Strings, and a nested Detail keeps
 * the applicant's profile, company, bank and certificate fields. Detail in turn keeps a list of
 * Image entries, each an info type paired with a link. Some caller fills the tree through the
 * setters, and later code reads it back through the getters or, within this package, straight from
 * Detail's package-private fields. All three classes implement Serializable, so the whole tree can
 * go through Java serialization together.
 */
package com.quarilia.mit_atrade.register.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Neither equals nor hashCode is overridden, so two responses with identical field values still
 * compare unequal and hash by identity; code that puts these in sets or compares them must compare
 * the fields itself.
 */
public class MT1120RespData implements Serializable {
    //CHECKFLAG	审核标志
    private String CHECKFLAG;
    //isPerfect String，是否完善个人资料
    private String isPerfect;
    //isSubmitted String ,是否提交审核
    private String isSubmitted;
    //EDITCHECKFLAG	是否修改过审核	String
    private String EDITCHECKFLAG;
    /**
     * Stays null until setDetail is called, so a chained read such as getDetail().getCARDID()
     * throws NullPointerException on a response that carries no detail.
     */
    private Detail detail;
    //verifyStatus	审核状态	String
    private String verifyStatus;
    /**
     * Plain text that reads null until a setter stores something; nothing here ties it to
     * verifyStatus, so a reader must decide for itself when a reason applies.
     */
    private String rejectedReason;

    public Detail getDetail() {
        return detail;
    }

    /**
     * The only outer setter that returns this, so data.setDetail(d).setVerifyStatus(s) compiles;
     * because setVerifyStatus returns void, nothing can be chained after it, and the remaining
     * outer setters must be called as separate statements.
     */
    public MT1120RespData setDetail(Detail detail) {
        this.detail = detail;
        return this;
    }

    /**
     * verifyStatus is kept alongside CHECKFLAG and EDITCHECKFLAG with no rule linking them; each
     * is set and read on its own, and none of them is derived from the others.
     */
    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    /**
     * This String flag is a separate field from the int CHECKFLAG inside Detail; setting one never
     * changes the other, so a caller that needs both must read each from its own object.
     */
    public String getCHECKFLAG() {
        return CHECKFLAG;
    }

    public void setCHECKFLAG(String CHECKFLAG) {
        this.CHECKFLAG = CHECKFLAG;
    }

    /**
     * isPerfect and isSubmitted are Strings, not booleans, so callers compare their text; a null
     * here means the value was never set rather than false.
     */
    public String getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(String isPerfect) {
        this.isPerfect = isPerfect;
    }

    public String getEDITCHECKFLAG() {
        return EDITCHECKFLAG;
    }

    public void setEDITCHECKFLAG(String EDITCHECKFLAG) {
        this.EDITCHECKFLAG = EDITCHECKFLAG;
    }

    public String getIsSubmitted() {
        return isSubmitted;
    }

    public void setIsSubmitted(String isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    /**
     * Declared static so it can be built as new MT1120RespData.Detail() without an outer response
     * object. Its fields carry no access modifier, so code in this package may read or write them
     * directly and skip the setters. Every setter returns this, which lets a caller chain, for
     * example new Detail().setCARDIDTYPE(t).setCARDID(id).setBIRTHDAY(b).
     */
    public static class Detail implements Serializable {

        /**
         * Each int field in Detail defaults to 0 when nothing sets it, so a getter returning 0
         * cannot tell an explicit zero from a value that was never filled in; the String fields
         * default to null instead, which does keep that difference.
         */
        int CHECKFLAG;
        int WORKLONG;
        String SEXTYPE;
        int HAVECHILD;
        int HAVEHOUSE;
        int HAVECAR;
        String ASCORE;
        int LOANHOUSE;
        int LOANCAR;
        int EDUCATION;
        String BANKID;
        String MARRIAGE;
        String CARDEDATE;
        String MODETYPE;
        String OTHERTYPE;
        String OPENTYPE;
        String CREDITGRADE;
        String CARDBDATE;
        String BANKNAME;
        String CARDFOREVER;
        int ISRECSMS;
        String SIMI;
        String BFIRMID;
        String MOVETELINFO;
        String BIRTHDAY;
        String BANKACCTNO;
        String SUBBRANCHBANK;
        String MDPERSON;
        /**
         * Held as an int code rather than text, like FIRMKIND and COUNTRY; this class defines no
         * meaning for the numbers and accepts any int.
         */
        int LANGUAGE;
        String AREAID;
        String FUNDPAWD;
        //CARDIDTYPE	证件类型
        String CARDIDTYPE;
        String LASTUPTIME;
        String POSTCODE;
        String CHECKTIME;
        String FAMILYRELA;
        String CONNPHONE;
        int FIRMKIND;
        int COUNTRY;
        String MOVETEL;
        String NATURE;
        String EMAIL;
        //证件编号
        String CARDID;
        String CONNPERSON;
        String AREANAMEFULL;
        String APPLYID;
        String FIRMNAME;
        String BUYORSAL;
        String NICKNAME;
        //REGFIRMTYPE	申请类型
        String REGFIRMTYPE;
        String PARENTID;
        String CONNCARDID;
        String COMPANYKIND;
        int ISRECEMS;
        String PERSONCOUNT;
        String OCCUPATION;
        int SALARY;
        String QQ;
        String SFIRMNAME;
        String XIEYI;
        String ORGNO;
        String CREDITNO;
        String CHECKUSER;
        String BUSINESSNO;
        String BOURSEID;
        String FIRSTPROC;
        String WEBADDRESS;
        String BLOCKID;
        String RIGHTPERSON;
        String MDEVPERSON;
        String ADDRESS;
        String FAMILYMOBILE;
        /**
         * RIGHTCARDIDTYPE is a String, as CARDIDTYPE is: certificate types are letters as well as
         * digits ("T", "D", "1").
         */
        String RIGHTCARDIDTYPE;
        String TELNO;
        String FAMILYNAME;
        String  REGADDRESS;
        String  RIGHTCARDID;
        String  REGDATETIME;
        /**
         * An int holds at most 2147483647, so a larger amount cannot be stored here; whoever
         * converts the incoming value must keep it within that range.
         */
        int  REGMONEY;
        String  FAXNO;
        String  COMPTEL;
        String  VOIDFIRMID;
        String  COMPANYID;
        String  TJFIRMID;

        /**
         * Null until setIMAGE runs; under Java serialization the runtime class of the stored list
         * and every element in it must be serializable, or writing the Detail fails with
         * NotSerializableException.
         */
        List<Image> IMAGE;

        public String getMOVETEL() {
            return MOVETEL;
        }

        /**
         * Setters whose parameter has exactly the field's name must write through this, because a
         * bare name would refer to the parameter and assign it to itself, leaving the field
         * unchanged.
         */
        public Detail setMOVETEL(String MOVETEL) {
            this.MOVETEL = MOVETEL;
            return this;
        }

        public String getAPPLYID() {
            return APPLYID;
        }

        public Detail setAPPLYID(String APPLYID) {
            this.APPLYID = APPLYID;
            return this;
        }

        public String getBOURSEID() {
            return BOURSEID;
        }

        public Detail setBOURSEID(String BOURSEID) {
            this.BOURSEID = BOURSEID;
            return this;
        }

        public String getFIRMNAME() {
            return FIRMNAME;
        }

        public Detail setFIRMNAME(String FIRMNAME) {
            this.FIRMNAME = FIRMNAME;
            return this;
        }

        public String getSFIRMNAME() {
            return SFIRMNAME;
        }

        public Detail setSFIRMNAME(String SFIRMNAME) {
            this.SFIRMNAME = SFIRMNAME;
            return this;
        }

        public String getPARENTID() {
            return PARENTID;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, and Java
         * names are case-sensitive, so the bare PARENTID on the left is the field; renaming the
         * parameter to PARENTID without adding this would silently turn the line into a
         * self-assignment.
         */
        public Detail setPARENTID(String pARENTID) {
            PARENTID = pARENTID;
            return this;
        }

        public String getVOIDFIRMID() {
            return VOIDFIRMID;
        }

        public Detail setVOIDFIRMID(String vOIDFIRMID) {
            VOIDFIRMID = vOIDFIRMID;
            return this;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public Detail setEMAIL(String eMAIL) {
            EMAIL = eMAIL;
            return this;
        }

        public String getCONNPERSON() {
            return CONNPERSON;
        }

        public Detail setCONNPERSON(String CONNPERSON) {
            this.CONNPERSON = CONNPERSON;
            return this;
        }

        public String getBANKID() {
            return BANKID;
        }

        public Detail setBANKID(String bANKID) {
            BANKID = bANKID;
            return this;
        }

        public String getBANKNAME() {
            return BANKNAME;
        }

        public Detail setBANKNAME(String bANKNAME) {
            BANKNAME = bANKNAME;
            return this;
        }

        public String getBANKACCTNO() {
            return BANKACCTNO;
        }

        public Detail setBANKACCTNO(String bANKACCTNO) {
            BANKACCTNO = bANKACCTNO;
            return this;
        }

        /**
         * FIRMKIND is read and written as an int, so a caller holding it as text must parse it
         * before calling the setter; a non-numeric string cannot be stored.
         */
        public int getFIRMKIND() {
            return FIRMKIND;
        }

        public Detail setFIRMKIND(int fIRMKIND) {
            FIRMKIND = fIRMKIND;
            return this;
        }

        public String getCARDIDTYPE() {
            return CARDIDTYPE;
        }

        public Detail setCARDIDTYPE(String CARDIDTYPE) {
            this.CARDIDTYPE = CARDIDTYPE;
            return this;
        }

        public String getCARDID() {
            return CARDID;
        }

        public Detail setCARDID(String CARDID) {
            this.CARDID = CARDID;
            return this;
        }

        /**
         * LOGINPAWD is declared further down, beside INVITECODE and REASON; inside method bodies
         * Java resolves fields anywhere in the class, so the order of declaration makes no
         * difference to these accessors.
         */
        public String getLOGINPAWD() {
            return LOGINPAWD;
        }

        public Detail setLOGINPAWD(String LOGINPAWD) {
            this.LOGINPAWD = LOGINPAWD;
            return this;
        }

        public String getFUNDPAWD() {
            return FUNDPAWD;
        }

        public Detail setFUNDPAWD(String FUNDPAWD) {
            this.FUNDPAWD = FUNDPAWD;
            return this;
        }

        /**
         * Returns the int CHECKFLAG of Detail, which is independent of the String CHECKFLAG on the
         * outer response; 0 here may mean either an explicit zero or an unset value.
         */
        public int getCHECKFLAG() {
            return CHECKFLAG;
        }

        public Detail setCHECKFLAG(int CHECKFLAG) {
            this.CHECKFLAG = CHECKFLAG;
            return this;
        }

        public String getCHECKUSER() {
            return CHECKUSER;
        }

        public Detail setCHECKUSER(String CHECKUSER) {
            this.CHECKUSER = CHECKUSER;
            return this;
        }

        public String getCHECKTIME() {
            return CHECKTIME;
        }

        public Detail setCHECKTIME(String CHECKTIME) {
            this.CHECKTIME = CHECKTIME;
            return this;
        }

        public String getREGDATETIME() {
            return REGDATETIME;
        }

        public Detail setREGDATETIME(String REGDATETIME) {
            this.REGDATETIME = REGDATETIME;
            return this;
        }

        public String getLASTUPTIME() {
            return LASTUPTIME;
        }

        public Detail setLASTUPTIME(String LASTUPTIME) {
            this.LASTUPTIME = LASTUPTIME;
            return this;
        }

        public String getBFIRMID() {
            return BFIRMID;
        }

        public Detail setBFIRMID(String BFIRMID) {
            this.BFIRMID = BFIRMID;
            return this;
        }

        public String getREASON() {
            return REASON;
        }

        public Detail setREASON(String REASON) {
            this.REASON = REASON;
            return this;
        }

        /**
         * These three fields sit between accessors rather than with the rest, but they behave like
         * every other package-private field of Detail and default to null.
         */
        String INVITECODE;
        String LOGINPAWD;
        String REASON;


        public String getOTHERTYPE() {
            return OTHERTYPE;
        }

        public Detail setOTHERTYPE(String OTHERTYPE) {
            this.OTHERTYPE = OTHERTYPE;
            return this;
        }

        public int getCOUNTRY() {
            return COUNTRY;
        }

        /**
         * The parameter is the lower-case country, distinct from the field COUNTRY, which is why
         * the assignment needs no this.
         */
        public Detail setCOUNTRY(int country) {
            COUNTRY = country;
            return this;
        }

        public String getMODETYPE() {
            return MODETYPE;
        }

        public Detail setMODETYPE(String MODETYPE) {
            this.MODETYPE = MODETYPE;
            return this;
        }

        public String getSUBBRANCHBANK() {
            return SUBBRANCHBANK;
        }

        public Detail setSUBBRANCHBANK(String sUBBRANCHBANK) {
            SUBBRANCHBANK = sUBBRANCHBANK;
            return this;
        }

        public String getNATURE() {
            return NATURE;
        }

        public Detail setNATURE(String nATURE) {
            NATURE = nATURE;
            return this;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public Detail setNICKNAME(String nICKNAME) {
            NICKNAME = nICKNAME;
            return this;
        }

        public String getINVITECODE() {
            return INVITECODE;
        }

        public Detail setINVITECODE(String iNVITECODE) {
            INVITECODE = iNVITECODE;
            return this;
        }

        public String getSEXTYPE() {
            return SEXTYPE;
        }

        public Detail setSEXTYPE(String sEXTYPE) {
            SEXTYPE = sEXTYPE;
            return this;
        }

        public String getRIGHTPERSON() {
            return RIGHTPERSON;
        }

        public Detail setRIGHTPERSON(String rIGHTPERSON) {
            RIGHTPERSON = rIGHTPERSON;
            return this;
        }

        public String getAREAID() {
            return AREAID;
        }

        public Detail setAREAID(String AREAID) {
            this.AREAID = AREAID;
            return this;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public Detail setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
            return this;
        }

        public String getPOSTCODE() {
            return POSTCODE;
        }

        public Detail setPOSTCODE(String POSTCODE) {
            this.POSTCODE = POSTCODE;
            return this;
        }

        public String getTELNO() {
            return TELNO;
        }

        public Detail setTELNO(String tELNO) {
            TELNO = tELNO;
            return this;
        }

        public String getFAXNO() {
            return FAXNO;
        }

        public Detail setFAXNO(String FAXNO) {
            this.FAXNO = FAXNO;
            return this;
        }

        public String getQQ() {
            return QQ;
        }

        public Detail setQQ(String qQ) {
            QQ = qQ;
            return this;
        }

        public String getMDPERSON() {
            return MDPERSON;
        }

        public Detail setMDPERSON(String MDPERSON) {
            this.MDPERSON = MDPERSON;
            return this;
        }

        public int getREGMONEY() {
            return REGMONEY;
        }

        public Detail setREGMONEY(int rEGMONEY) {
            REGMONEY = rEGMONEY;
            return this;
        }

        public String getCREDITGRADE() {
            return CREDITGRADE;
        }

        public Detail setCREDITGRADE(String cREDITGRADE) {
            CREDITGRADE = cREDITGRADE;
            return this;
        }

        public String getFIRSTPROC() {
            return FIRSTPROC;
        }

        public Detail setFIRSTPROC(String FIRSTPROC) {
            this.FIRSTPROC = FIRSTPROC;
            return this;
        }

        public String getCOMPANYKIND() {
            return COMPANYKIND;
        }

        public Detail setCOMPANYKIND(String COMPANYKIND) {
            this.COMPANYKIND = COMPANYKIND;
            return this;
        }

        public String getPERSONCOUNT() {
            return PERSONCOUNT;
        }

        public Detail setPERSONCOUNT(String PERSONCOUNT) {
            this.PERSONCOUNT = PERSONCOUNT;
            return this;
        }

        public String getTJFIRMID() {
            return TJFIRMID;
        }

        public Detail setTJFIRMID(String tJFIRMID) {
            TJFIRMID = tJFIRMID;
            return this;
        }

        public String getOPENTYPE() {
            return OPENTYPE;
        }

        public Detail setOPENTYPE(String oPENTYPE) {
            OPENTYPE = oPENTYPE;
            return this;
        }

        public int getISRECSMS() {
            return ISRECSMS;
        }

        /**
         * The flag is stored as whatever int is passed; nothing checks that it is 0 or 1, so any
         * value, negatives included, is kept as given.
         */
        public Detail setISRECSMS(int iSRECSMS) {
            ISRECSMS = iSRECSMS;
            return this;
        }

        public int getISRECEMS() {
            return ISRECEMS;
        }

        public Detail setISRECEMS(int iSRECEMS) {
            ISRECEMS = iSRECEMS;
            return this;
        }

        public int getLANGUAGE() {
            return LANGUAGE;
        }

        public Detail setLANGUAGE(int lANGUAGE) {
            LANGUAGE = lANGUAGE;
            return this;
        }

        public String getWEBADDRESS() {
            return WEBADDRESS;
        }

        public Detail setWEBADDRESS(String WEBADDRESS) {
            this.WEBADDRESS = WEBADDRESS;
            return this;
        }

        public String getMARRIAGE() {
            return MARRIAGE;
        }

        public Detail setMARRIAGE(String mARRIAGE) {
            MARRIAGE = mARRIAGE;
            return this;
        }

        public int getHAVECHILD() {
            return HAVECHILD;
        }

        public Detail setHAVECHILD(int hAVECHILD) {
            HAVECHILD = hAVECHILD;
            return this;
        }

        public int getHAVEHOUSE() {
            return HAVEHOUSE;
        }

        public Detail setHAVEHOUSE(int hAVEHOUSE) {
            HAVEHOUSE = hAVEHOUSE;
            return this;
        }

        public int getLOANHOUSE() {
            return LOANHOUSE;
        }

        public Detail setLOANHOUSE(int lOANHOUSE) {
            LOANHOUSE = lOANHOUSE;
            return this;
        }

        public int getHAVECAR() {
            return HAVECAR;
        }

        public Detail setHAVECAR(int hAVECAR) {
            HAVECAR = hAVECAR;
            return this;
        }

        public int getLOANCAR() {
            return LOANCAR;
        }

        public Detail setLOANCAR(int lOANCAR) {
            LOANCAR = lOANCAR;
            return this;
        }

        public int getWORKLONG() {
            return WORKLONG;
        }

        public Detail setWORKLONG(int WORKLONG) {
            this.WORKLONG = WORKLONG;
            return this;
        }

        public String getCOMPTEL() {
            return COMPTEL;
        }

        public Detail setCOMPTEL(String COMPTEL) {
            this.COMPTEL = COMPTEL;
            return this;
        }

        public String getOCCUPATION() {
            return OCCUPATION;
        }

        public Detail setOCCUPATION(String oCCUPATION) {
            OCCUPATION = oCCUPATION;
            return this;
        }

        public int getSALARY() {
            return SALARY;
        }

        /**
         * SALARY is an int, so it keeps whole numbers only; a caller with a fractional amount must
         * round or truncate it before calling this.
         */
        public Detail setSALARY(int sALARY) {
            SALARY = sALARY;
            return this;
        }

        public int getEDUCATION() {
            return EDUCATION;
        }

        public Detail setEDUCATION(int eDUCATION) {
            EDUCATION = eDUCATION;
            return this;
        }

        public String getFAMILYNAME() {
            return FAMILYNAME;
        }

        public Detail setFAMILYNAME(String FAMILYNAME) {
            this.FAMILYNAME = FAMILYNAME;
            return this;
        }

        public String getFAMILYRELA() {
            return FAMILYRELA;
        }

        public Detail setFAMILYRELA(String FAMILYRELA) {
            this.FAMILYRELA = FAMILYRELA;
            return this;
        }

        public String getFAMILYMOBILE() {
            return FAMILYMOBILE;
        }

        public Detail setFAMILYMOBILE(String FAMILYMOBILE) {
            this.FAMILYMOBILE = FAMILYMOBILE;
            return this;
        }

        public String getMDEVPERSON() {
            return MDEVPERSON;
        }

        public Detail setMDEVPERSON(String MDEVPERSON) {
            this.MDEVPERSON = MDEVPERSON;
            return this;
        }

        public String getORGNO() {
            return ORGNO;
        }

        public Detail setORGNO(String ORGNO) {
            this.ORGNO = ORGNO;
            return this;
        }

        public String getBUSINESSNO() {
            return BUSINESSNO;
        }

        public Detail setBUSINESSNO(String BUSINESSNO) {
            this.BUSINESSNO = BUSINESSNO;
            return this;
        }

        public String getCREDITNO() {
            return CREDITNO;
        }

        public Detail setCREDITNO(String cREDITNO) {
            CREDITNO = cREDITNO;
            return this;
        }

        public String getCONNCARDID() {
            return CONNCARDID;
        }

        public Detail setCONNCARDID(String CONNCARDID) {
            this.CONNCARDID = CONNCARDID;
            return this;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }

        public Detail setBLOCKID(String BLOCKID) {
            this.BLOCKID = BLOCKID;
            return this;
        }

        public String getRIGHTCARDID() {
            return RIGHTCARDID;
        }

        public Detail setRIGHTCARDID(String rIGHTCARDID) {
            RIGHTCARDID = rIGHTCARDID;
            return this;
        }

        public String getCONNPHONE() {
            return CONNPHONE;
        }

        public Detail setCONNPHONE(String CONNPHONE) {
            this.CONNPHONE = CONNPHONE;
            return this;
        }

        public String getREGADDRESS() {
            return REGADDRESS;
        }

        public Detail setREGADDRESS(String rEGADDRESS) {
            REGADDRESS = rEGADDRESS;
            return this;
        }

        public String getRIGHTCARDIDTYPE() {
            return RIGHTCARDIDTYPE;
        }

        /**
         * Stores the type as given, with no check against CARDIDTYPE or against the number held in
         * RIGHTCARDID.
         */
        public Detail setRIGHTCARDIDTYPE(String rIGHTCARDIDTYPE) {
            RIGHTCARDIDTYPE = rIGHTCARDIDTYPE;
            return this;
        }

        public String getBIRTHDAY() {
            return BIRTHDAY;
        }

        public Detail setBIRTHDAY(String BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
            return this;
        }

        public String getCARDBDATE() {
            return CARDBDATE;
        }

        /**
         * CARDBDATE, CARDEDATE and CARDFOREVER are independent Strings; nothing here parses them
         * as dates or relates them to one another, so any format passes through unchanged.
         */
        public Detail setCARDBDATE(String cARDBDATE) {
            CARDBDATE = cARDBDATE;
            return this;
        }

        public String getCARDEDATE() {
            return CARDEDATE;
        }

        public Detail setCARDEDATE(String cARDEDATE) {
            CARDEDATE = cARDEDATE;
            return this;
        }

        public String getCARDFOREVER() {
            return CARDFOREVER;
        }

        public Detail setCARDFOREVER(String cARDFOREVER) {
            CARDFOREVER = cARDFOREVER;
            return this;
        }

        public String getXIEYI() {
            return XIEYI;
        }

        public Detail setXIEYI(String xIEYI) {
            XIEYI = xIEYI;
            return this;
        }

        public String getASCORE() {
            return ASCORE;
        }

        public Detail setASCORE(String aSCORE) {
            ASCORE = aSCORE;
            return this;
        }

        public String getSIMI() {
            return SIMI;
        }

        public Detail setSIMI(String sIMI) {
            SIMI = sIMI;
            return this;
        }

        public String getMOVETELINFO() {
            return MOVETELINFO;
        }

        public Detail setMOVETELINFO(String MOVETELINFO) {
            this.MOVETELINFO = MOVETELINFO;
            return this;
        }

        public String getBUYORSAL() {
            return BUYORSAL;
        }

        public Detail setBUYORSAL(String BUYORSAL) {
            this.BUYORSAL = BUYORSAL;
            return this;
        }

        public String getCOMPANYID() {
            return COMPANYID;
        }

        public Detail setCOMPANYID(String COMPANYID) {
            this.COMPANYID = COMPANYID;
            return this;
        }

        public String getREGFIRMTYPE() {
            return REGFIRMTYPE;
        }

        public Detail setREGFIRMTYPE(String REGFIRMTYPE) {
            this.REGFIRMTYPE = REGFIRMTYPE;
            return this;
        }
        public String getAREANAMEFULL() {
            return AREANAMEFULL;
        }

        /**
         * The parameter is spelled exactly like the field, so this is required; the extra spaces
         * in the signature have no effect.
         */
        public Detail setAREANAMEFULL(String  AREANAMEFULL) {
            this.AREANAMEFULL = AREANAMEFULL;
            return this;
        }
        /**
         * Name and IdNumber break the all-capital naming of the other fields, and their accessors
         * follow bean style as getName and getIdNumber; any code that maps fields by name must use
         * this exact mixed-case spelling.
         */
        public String getName() {
            return Name;
        }

        public Detail setName(String name) {
            Name = name;
            return this;
        }

        /**
         * Declared after their accessors; like the other fields they are package-private and
         * default to null.
         */
        String Name;
        String IdNumber;

        public String getIdNumber() {
            return IdNumber;
        }

        public Detail setIdNumber(String idNumber) {
            IdNumber = idNumber;
            return this;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the result
         * changes this Detail's images.
         */
        public List<Image> getIMAGE() {
            return IMAGE;
        }

        /**
         * Keeps the caller's list reference as is, so later changes the caller makes to that list
         * show up here; passing null clears the images.
         */
        public Detail setIMAGE(List<Image> IMAGE) {
            this.IMAGE = IMAGE;
            return this;
        }

    }

    /**
     * Static nested like Detail, so it needs no outer instance. It pairs one INFOTYPE with one
     * LINKURL, both Strings that stay null until set, and its setters return this so an entry can
     * be built in one expression, for example new Image().setINFOTYPE(t).setLINKURL(u).
     */
    public static class Image implements Serializable {
        String INFOTYPE;
        String LINKURL;

        public String getINFOTYPE() {
            return INFOTYPE;
        }

        public Image setINFOTYPE(String INFOTYPE) {
            this.INFOTYPE = INFOTYPE;
            return this;
        }

        public String getLINKURL() {
            return LINKURL;
        }

        /**
         * The link is stored as plain text, not parsed as a URL, so any string, including an empty
         * one, is accepted.
         */
        public Image setLINKURL(String LINKURL) {
            this.LINKURL = LINKURL;
            return this;
        }
    }
}
