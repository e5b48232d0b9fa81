/*
 * Holds a reply as plain serializable data: a top-level check flag and reason string, plus one
 * nested Detail record with many account, contact and certificate fields, and a list of Image
 * entries that each carry a type string and a link string. Nothing here computes or validates.
 * Each getter returns its field, and each setter stores its argument and returns the receiver, so
 * values can be set in one chain. State lives only in the fields, so setters may run in any order,
 * and a field never set stays null for String or 0 for int. The outer class, Detail and Image all
 * implement Serializable, so the whole object graph can be written with Java serialization.
 */
package com.quarilia.mit_atrade.register.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing, renaming or retyping a field changes it, and bytes written under the old shape
 * then fail to read back with InvalidClassException. Fields have no access modifier, so code in
 * the same package can read and write them without going through the setters.
 */
public class MT1123RespData implements Serializable {

    /**
     * The top-level flag is kept as a String. It is a separate field from Detail's int CHECKFLAG,
     * and no method here copies one into the other, so setting one leaves the other unchanged.
     */
    String CHECKFLAG;
    /**
     * Outer reason text, independent of Detail.REASON in the same way as the two flags.
     */
    String REASON;
    /**
     * Null until setDetail is called, so getDetail returns null before that and a caller reading
     * detail fields must check it first.
     */
    Detail detail;
    public String getCHECKFLAG() {
        return CHECKFLAG;
    }

    /**
     * Returns this rather than void so calls chain. For example, new
     * MT1123RespData().setCHECKFLAG(a).setREASON(b).setDetail(d) builds the whole reply in one
     * expression, and every step updates the same object.
     */
    public MT1123RespData setCHECKFLAG(String CHECKFLAG) {
        this.CHECKFLAG = CHECKFLAG;
        return this;
    }

    public String getREASON() {
        return REASON;
    }

    public MT1123RespData setREASON(String REASON) {
        this.REASON = REASON;
        return this;
    }

    /**
     * Returns the held reference, so changes made through the returned Detail are seen by later
     * getDetail calls.
     */
    public Detail getDetail() {
        return detail;
    }

    /**
     * Stores the given Detail reference itself. Later setter calls on that Detail change what
     * getDetail returns, because both names point at one object.
     */
    public MT1123RespData setDetail(Detail detail) {
        this.detail = detail;
        return this;
    }

    /**
     * One attachment entry inside Detail.IMAGE. It must be Serializable because the outer object
     * reaches it through the list; a non-serializable element would make writing the outer object
     * throw NotSerializableException.
     */
    public static class Image implements Serializable{
        /**
         * Both entry fields are Strings that start null, so an Image built without either setter
         * carries neither value.
         */
        String INFOTYPE;
        String LINKURL;

        public String getINFOTYPE() {
            return INFOTYPE;
        }

        /**
         * Fluent like the outer setters: new Image().setINFOTYPE(t).setLINKURL(u) yields one
         * filled entry ready to add to a list.
         */
        public Image setINFOTYPE(String INFOTYPE) {
            this.INFOTYPE = INFOTYPE;
            return this;
        }

        public String getLINKURL() {
            return LINKURL;
        }

        public Image setLINKURL(String LINKURL) {
            this.LINKURL = LINKURL;
            return this;
        }
    }

    /**
     * Static nested, so a Detail can be created without an outer MT1123RespData instance and holds
     * no hidden reference to one; its serialized form therefore does not drag in an outer object.
     * It declares no equals or hashCode, so two Details with equal field values still compare
     * unequal with equals and act as distinct keys in a HashSet or HashMap.
     */
    public static class Detail implements Serializable {
        /**
         * Like every String field here, starts null and is returned exactly as stored, with no
         * trimming or format check.
         */
        String APPLYID;

        /**
         * A primitive int, so it defaults to 0 and cannot be null. An unset value reads the same
         * as an explicit 0, and the same holds for every int field below.
         */
        int FIRMKIND;
        String BOURSEID;
        String FIRMNAME;
        String SFIRMNAME;
        String PARENTID;
        String VOIDFIRMID;
        String EMAIL;

        String CONNPERSON;
        String BANKID;
        String BANKNAME;
        String BANKACCTNO;

        /**
         * A String: certificate types are letters as well as digits ("T", "D", "1"). Null until
         * a reply sets it.
         */
        String CARDIDTYPE;
        /**
         * Kept alongside CARDIDTYPE, but nothing here checks that the id fits its type; the two
         * setters work independently.
         */
        String CARDID;
        String LOGINPAWD;
        String FUNDPAWD;

        /**
         * An int, unlike the outer String CHECKFLAG of the same name. Reading one gives no view of
         * the other.
         */
        int CHECKFLAG;
        String CHECKUSER;
        String CHECKTIME;
        String REGDATETIME;
        String LASTUPTIME;
        String BFIRMID;
        /**
         * Detail's own reason, separate from the outer REASON and set only through setREASON on
         * this Detail.
         */
        String REASON;
        int COUNTRY;
        String MODETYPE;
        String SUBBRANCHBANK;
        String NATURE;
        String SIMI;
        String NICKNAME;
        String INVITECODE;

        /**
         * Held as a String, while the neighbouring flag-like fields are ints, so its getter
         * returns text rather than a number.
         */
        String SEXTYPE;

        String RIGHTPERSON;
        String AREAID;
        String ADDRESS;

        String POSTCODE;
        String TELNO;
        String FAXNO;
        String QQ;
        String MDPERSON;
        /**
         * Being an int, this is limited to at most 2147483647 and whole numbers only. A caller
         * holding a larger or fractional amount must convert before calling setREGMONEY, since no
         * conversion happens here.
         */
        int REGMONEY;
        String CREDITGRADE;
        String FIRSTPROC;
        String COMPANYKIND;
        /**
         * Kept as a String even though REGMONEY beside it is an int, so its text comes back
         * exactly as stored with no numeric parsing.
         */
        String PERSONCOUNT;
        String TJFIRMID;
        String OPENTYPE;
        /**
         * The = 0 initializers match Java's default for int fields, so removing them would not
         * change the starting value of these three fields.
         */
        int ISRECSMS = 0;
        int ISRECEMS = 0;
        int LANGUAGE = 0;
        /**
         * Mixed-case names, unlike the upper-case fields around them. The matching setters take
         * lower-case parameters, which is what lets their bare assignments reach these fields (see
         * setName).
         */
        String Name;
        String IdNumber;
        String WEBADDRESS;

        String MARRIAGE;
        /**
         * These int fields accept any int, negatives included, since their setters store the value
         * without a range check.
         */
        int HAVECHILD;
        int HAVEHOUSE;
        int LOANHOUSE;
        int HAVECAR;
        int LOANCAR;
        int WORKLONG;
        String COMPTEL;
        String OCCUPATION;

        /**
         * Also an int with no bounds check, so the getter returns whatever was last set, or 0 if
         * nothing was.
         */
        int SALARY;
        int EDUCATION;

        String FAMILYNAME;
        String FAMILYRELA;
        String FAMILYMOBILE;
        String MDEVPERSON;
        String ORGNO;
        String BUSINESSNO;
        String CREDITNO;
        String CONNCARDID;
        String BLOCKID;
        String RIGHTCARDID;
        String CONNPHONE;
        String REGADDRESS;

        String RIGHTCARDIDTYPE;
        String BIRTHDAY;
        String CARDBDATE;
        String CARDEDATE;
        String CARDFOREVER;
        String XIEYI;
        String ASCORE;
        String MOVETELINFO;
        String OTHERTYPE;
        String BUYORSAL;
        String COMPANYID;
        String REGFIRMTYPE;
        String AREANAMEFULL;
        String MOVETEL;

        /**
         * The MOVETEL accessors come first although the field is declared last in its group. Java
         * allows members in any order, so this position has no effect.
         */
        public String getMOVETEL() {
            return MOVETEL;
        }

        /**
         * Same fluent pattern as every Detail setter: it returns this, so a chain such as new
         * Detail().setMOVETEL(m).setEMAIL(e) fills both fields on one object.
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

        public Detail setPARENTID(String PARENTID) {
            this.PARENTID = PARENTID;
            return this;
        }

        public String getVOIDFIRMID() {
            return VOIDFIRMID;
        }

        public Detail setVOIDFIRMID(String VOIDFIRMID) {
            this.VOIDFIRMID = VOIDFIRMID;
            return this;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public Detail setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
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

        public Detail setBANKID(String BANKID) {
            this.BANKID = BANKID;
            return this;
        }

        public String getBANKNAME() {
            return BANKNAME;
        }

        public Detail setBANKNAME(String BANKNAME) {
            this.BANKNAME = BANKNAME;
            return this;
        }

        public String getBANKACCTNO() {
            return BANKACCTNO;
        }

        public Detail setBANKACCTNO(String BANKACCTNO) {
            this.BANKACCTNO = BANKACCTNO;
            return this;
        }

        /**
         * Returns the stored int, which is 0 if setFIRMKIND was never called.
         */
        public int getFIRMKIND() {
            return FIRMKIND;
        }

        public Detail setFIRMKIND(int FIRMKIND) {
            this.FIRMKIND = FIRMKIND;
            return this;
        }

        public String getCARDIDTYPE() {
            return CARDIDTYPE;
        }

        /**
         * Stores the text as given. Later comparisons against type codes should use equals rather
         * than ==, because two equal Strings can be different objects.
         */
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

        public int getCHECKFLAG() {
            return CHECKFLAG;
        }

        /**
         * Overwrites any earlier value. The last call wins, and no history is kept.
         */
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

        public int getCOUNTRY() {
            return COUNTRY;
        }

        public Detail setCOUNTRY(int COUNTRY) {
            this.COUNTRY = COUNTRY;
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

        public Detail setSUBBRANCHBANK(String SUBBRANCHBANK) {
            this.SUBBRANCHBANK = SUBBRANCHBANK;
            return this;
        }

        public String getNATURE() {
            return NATURE;
        }

        public Detail setNATURE(String NATURE) {
            this.NATURE = NATURE;
            return this;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public Detail setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
            return this;
        }

        public String getINVITECODE() {
            return INVITECODE;
        }

        public Detail setINVITECODE(String INVITECODE) {
            this.INVITECODE = INVITECODE;
            return this;
        }

        public String getSEXTYPE() {
            return SEXTYPE;
        }

        public Detail setSEXTYPE(String SEXTYPE) {
            this.SEXTYPE = SEXTYPE;
            return this;
        }

        public String getRIGHTPERSON() {
            return RIGHTPERSON;
        }

        public Detail setRIGHTPERSON(String RIGHTPERSON) {
            this.RIGHTPERSON = RIGHTPERSON;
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

        public Detail setTELNO(String TELNO) {
            this.TELNO = TELNO;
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

        public Detail setQQ(String QQ) {
            this.QQ = QQ;
            return this;
        }

        public String getMDPERSON() {
            return MDPERSON;
        }

        public Detail setMDPERSON(String MDPERSON) {
            this.MDPERSON = MDPERSON;
            return this;
        }

        /**
         * Returns 0 both when unset and when set to 0; callers cannot tell those apart from this
         * getter alone.
         */
        public int getREGMONEY() {
            return REGMONEY;
        }

        public Detail setREGMONEY(int REGMONEY) {
            this.REGMONEY = REGMONEY;
            return this;
        }

        public String getCREDITGRADE() {
            return CREDITGRADE;
        }

        public Detail setCREDITGRADE(String CREDITGRADE) {
            this.CREDITGRADE = CREDITGRADE;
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

        public Detail setTJFIRMID(String TJFIRMID) {
            this.TJFIRMID = TJFIRMID;
            return this;
        }

        public String getOPENTYPE() {
            return OPENTYPE;
        }

        public Detail setOPENTYPE(String OPENTYPE) {
            this.OPENTYPE = OPENTYPE;
            return this;
        }

        /**
         * Returns 0 unless changed, because the field starts at 0.
         */
        public int getISRECSMS() {
            return ISRECSMS;
        }

        public Detail setISRECSMS(int ISRECSMS) {
            this.ISRECSMS = ISRECSMS;
            return this;
        }

        public int getISRECEMS() {
            return ISRECEMS;
        }

        public Detail setISRECEMS(int ISRECEMS) {
            this.ISRECEMS = ISRECEMS;
            return this;
        }

        /**
         * Same starting value of 0 as the two fields before it.
         */
        public int getLANGUAGE() {
            return LANGUAGE;
        }

        public Detail setLANGUAGE(int LANGUAGE) {
            this.LANGUAGE = LANGUAGE;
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

        public Detail setMARRIAGE(String MARRIAGE) {
            this.MARRIAGE = MARRIAGE;
            return this;
        }

        public int getHAVECHILD() {
            return HAVECHILD;
        }

        public Detail setHAVECHILD(int HAVECHILD) {
            this.HAVECHILD = HAVECHILD;
            return this;
        }

        public int getHAVEHOUSE() {
            return HAVEHOUSE;
        }

        public Detail setHAVEHOUSE(int HAVEHOUSE) {
            this.HAVEHOUSE = HAVEHOUSE;
            return this;
        }

        public int getLOANHOUSE() {
            return LOANHOUSE;
        }

        public Detail setLOANHOUSE(int LOANHOUSE) {
            this.LOANHOUSE = LOANHOUSE;
            return this;
        }

        public int getHAVECAR() {
            return HAVECAR;
        }

        public Detail setHAVECAR(int HAVECAR) {
            this.HAVECAR = HAVECAR;
            return this;
        }

        public int getLOANCAR() {
            return LOANCAR;
        }

        public Detail setLOANCAR(int LOANCAR) {
            this.LOANCAR = LOANCAR;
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

        public Detail setOCCUPATION(String OCCUPATION) {
            this.OCCUPATION = OCCUPATION;
            return this;
        }

        public int getSALARY() {
            return SALARY;
        }

        public Detail setSALARY(int SALARY) {
            this.SALARY = SALARY;
            return this;
        }

        public int getEDUCATION() {
            return EDUCATION;
        }

        public Detail setEDUCATION(int EDUCATION) {
            this.EDUCATION = EDUCATION;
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

        public Detail setCREDITNO(String CREDITNO) {
            this.CREDITNO = CREDITNO;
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

        public Detail setRIGHTCARDID(String RIGHTCARDID) {
            this.RIGHTCARDID = RIGHTCARDID;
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

        public Detail setREGADDRESS(String REGADDRESS) {
            this.REGADDRESS = REGADDRESS;
            return this;
        }

        public String getRIGHTCARDIDTYPE() {
            return RIGHTCARDIDTYPE;
        }

        public Detail setRIGHTCARDIDTYPE(String RIGHTCARDIDTYPE) {
            this.RIGHTCARDIDTYPE = RIGHTCARDIDTYPE;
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

        public Detail setCARDBDATE(String CARDBDATE) {
            this.CARDBDATE = CARDBDATE;
            return this;
        }

        public String getCARDEDATE() {
            return CARDEDATE;
        }

        public Detail setCARDEDATE(String CARDEDATE) {
            this.CARDEDATE = CARDEDATE;
            return this;
        }

        public String getCARDFOREVER() {
            return CARDFOREVER;
        }

        public Detail setCARDFOREVER(String CARDFOREVER) {
            this.CARDFOREVER = CARDFOREVER;
            return this;
        }

        public String getXIEYI() {
            return XIEYI;
        }

        public Detail setXIEYI(String XIEYI) {
            this.XIEYI = XIEYI;
            return this;
        }

        public String getASCORE() {
            return ASCORE;
        }

        public Detail setASCORE(String ASCORE) {
            // Kept as a String, so no arithmetic or ordering happens here; a caller needing a
            // number must parse it and handle text that does not parse.
            this.ASCORE = ASCORE;
            return this;
        }

        public String getSIMI() {
            return SIMI;
        }

        public Detail setSIMI(String SIMI) {
            this.SIMI = SIMI;
            return this;
        }

        public String getMOVETELINFO() {
            return MOVETELINFO;
        }

        public Detail setMOVETELINFO(String MOVETELINFO) {
            this.MOVETELINFO = MOVETELINFO;
            return this;
        }

        public String getOTHERTYPE() {
            return OTHERTYPE;
        }

        public Detail setOTHERTYPE(String OTHERTYPE) {
            this.OTHERTYPE = OTHERTYPE;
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
         * Stored independently of AREAID. Setting one does not update the other, so they can
         * disagree if only one is changed.
         */
        public Detail setAREANAMEFULL(String AREANAMEFULL) {
            this.AREANAMEFULL = AREANAMEFULL;
            return this;
        }

        public String getName() {
            return Name;
        }

        /**
         * The parameter is lower-case name while the field is Name. Java names are case-sensitive,
         * so the bare assignment writes the field. Renaming the parameter to Name would make the
         * line assign the parameter to itself and leave the field null.
         */
        public Detail setName(String name) {
            Name = name;
            return this;
        }

        public String getIdNumber() {
            return IdNumber;
        }

        /**
         * Same case split as setName: idNumber is the parameter and IdNumber the field, so the
         * assignment reaches the field without this.
         */
        public Detail setIdNumber(String idNumber) {
            IdNumber = idNumber;
            return this;
        }

        /**
         * Returns the stored list itself, not a copy. Adding to or removing from the result
         * changes this Detail's contents, and the getter returns null if setIMAGE was never
         * called.
         */
        public List<Image> getIMAGE() {
            return IMAGE;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getIMAGE. For the Detail to serialize, the list object passed must itself be
         * serializable, as ArrayList is, along with each Image in it.
         */
        public Detail setIMAGE(List<Image> IMAGE) {
            this.IMAGE = IMAGE;
            return this;
        }

        /**
         * Declared after its accessors, which does not affect access. An empty list and a null
         * list are both possible values: iterating a null list throws NullPointerException, while
         * an empty one simply yields no entries.
         */
        List<Image> IMAGE;
    }
}
