/*
 * Holds a scored question set: a Survey carries a total point value and a list of Question
 * objects, each Question carries a list of Answer objects, and both Question and Answer stamp
 * their last update with a LastUpdateTime. Survey, Question and Answer setters return the object
 * itself so a tree can be built in one chained expression, while LastUpdateTime setters return
 * nothing. Lists are stored and returned by reference, so the caller's list and the bean's list
 * are the same object. Nothing here computes or checks any value; every field keeps exactly what
 * was last set.
 */
package com.quarilia.mit_atrade.register.bean;

import java.util.List;

public class Survey {

    /**
     * Defaults to 0 and is never derived from the answers' POINT values here, so it only changes
     * through setTOTALPOINT.
     */
    int TOTALPOINT;
    /**
     * Null until setPaperList is called; callers iterating it must handle that case.
     */
    List<Question> PaperList;

    public int getTOTALPOINT() {
        return TOTALPOINT;
    }

    /**
     * Returns this so calls chain, e.g. new Survey().setTOTALPOINT(10).setPaperList(list) yields
     * the same Survey with both fields set.
     */
    public Survey setTOTALPOINT(int TOTALPOINT) {
        this.TOTALPOINT = TOTALPOINT;
        return this;
    }

    public List<Question> getPaperList() {
        return PaperList;
    }

    /**
     * Stores the given reference without copying, so later edits to paperList by the caller show
     * up through getPaperList.
     */
    public Survey setPaperList(List<Question> paperList) {
        PaperList = paperList;
        return this;
    }

    /**
     * Static nested, so instances are created without any enclosing Survey.
     */
    public static class Question {
        String KEYID;
        String TITLE;
        String PTYPE;
        String LEVELID;
        LastUpdateTime LASTUPDATETIME;
        String ADDUSER;
        /**
         * Null until set; nothing in this class ties the answers' PARENTID to this question's
         * KEYID.
         */
        List<Answer> ANSWERLIST;

        public String getKEYID() {
            return KEYID;
        }

        public Question setKEYID(String KEYID) {
            this.KEYID = KEYID;
            return this;
        }

        public String getTITLE() {
            return TITLE;
        }

        public Question setTITLE(String TITLE) {
            this.TITLE = TITLE;
            return this;
        }

        public String getPTYPE() {
            return PTYPE;
        }

        public Question setPTYPE(String PTYPE) {
            this.PTYPE = PTYPE;
            return this;
        }

        public String getLEVELID() {
            return LEVELID;
        }

        public Question setLEVELID(String LEVELID) {
            this.LEVELID = LEVELID;
            return this;
        }

        public LastUpdateTime getLASTUPDATETIME() {
            return LASTUPDATETIME;
        }

        public Question setLASTUPDATETIME(LastUpdateTime LASTUPDATETIME) {
            this.LASTUPDATETIME = LASTUPDATETIME;
            return this;
        }

        public String getADDUSER() {
            return ADDUSER;
        }

        public Question setADDUSER(String ADDUSER) {
            this.ADDUSER = ADDUSER;
            return this;
        }

        public List<Answer> getANSWERLIST() {
            return ANSWERLIST;
        }

        public Question setANSWERLIST(List<Answer> ANSWERLIST) {
            this.ANSWERLIST = ANSWERLIST;
            return this;
        }
    }

    /**
     * Static nested; same chaining setters as Question.
     */
    public static class Answer {
        String KEYID;
        String TITLE;
        String PARENTID;
        /**
         * Plain int defaulting to 0; no range is enforced, so negative values are kept as given.
         */
        int POINT;
        LastUpdateTime LASTUPDATETIME;
        String ADDUSER;
        /**
         * Starts false on every new Answer; setChecked is the only way this code changes it.
         */
        boolean checked = false;

        public String getKEYID() {
            return KEYID;
        }

        public Answer setKEYID(String KEYID) {
            this.KEYID = KEYID;
            return this;
        }

        public String getTITLE() {
            return TITLE;
        }

        public Answer setTITLE(String TITLE) {
            this.TITLE = TITLE;
            return this;
        }

        public String getPARENTID() {
            return PARENTID;
        }

        public Answer setPARENTID(String PARENTID) {
            this.PARENTID = PARENTID;
            return this;
        }

        public int getPOINT() {
            return POINT;
        }

        public Answer setPOINT(int POINT) {
            this.POINT = POINT;
            return this;
        }

        public LastUpdateTime getLASTUPDATETIME() {
            return LASTUPDATETIME;
        }

        public Answer setLASTUPDATETIME(LastUpdateTime LASTUPDATETIME) {
            this.LASTUPDATETIME = LASTUPDATETIME;
            return this;
        }

        public String getADDUSER() {
            return ADDUSER;
        }

        public Answer setADDUSER(String ADDUSER) {
            this.ADDUSER = ADDUSER;
            return this;
        }

        public boolean isChecked() {
            return checked;
        }

        public Answer setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }
    }

    /**
     * Ten long fields, all 0 until set; no code keeps time consistent with the separate year,
     * month, hours and other parts.
     */
    public static class LastUpdateTime {
        long time, date, day, hours, minutes, month, nanos, seconds, timezoneOffset, year;

        public long getDate() {
            return date;
        }

        /**
         * Unlike the other beans' setters these return void, so LastUpdateTime calls cannot be
         * chained.
         */
        public void setDate(long date) {
            this.date = date;
        }

        public long getDay() {
            return day;
        }

        public void setDay(long day) {
            this.day = day;
        }

        public long getHours() {
            return hours;
        }

        public void setHours(long hours) {
            this.hours = hours;
        }

        public long getMinutes() {
            return minutes;
        }

        public void setMinutes(long minutes) {
            this.minutes = minutes;
        }

        public long getMonth() {
            return month;
        }

        public void setMonth(long month) {
            this.month = month;
        }

        public long getNanos() {
            return nanos;
        }

        public void setNanos(long nanos) {
            this.nanos = nanos;
        }

        public long getSeconds() {
            return seconds;
        }

        public void setSeconds(long seconds) {
            this.seconds = seconds;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getTimezoneOffset() {
            return timezoneOffset;
        }

        public void setTimezoneOffset(long timezoneOffset) {
            this.timezoneOffset = timezoneOffset;
        }

        public long getYear() {
            return year;
        }

        public void setYear(long year) {
            this.year = year;
        }
    }

}
