/*
 * Wraps a flight-information response: parse binds a JSON string to FlightInformation through
 * FastJsonParser, and the flight fields sit in the FlightEntityData held as body. FlightEntityData
 * stores every value as a raw string and adds getArrtime and getDeptime. Those two read
 * flightState and pick one of the plan, ready or plain time fields by testing FlightInfoStateEnum
 * predicates in a fixed order. A state that matches no predicate yields an empty string, while a
 * matched branch returns its field as stored, null included. Nothing here parses or converts the
 * times themselves.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.utils.FlightInfoStateEnum;

public class FlightInformation extends BaseEntity {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
     * as long as the fields stay compatible; change it only when the serialized form is meant to
     * break.
     */
    private static final long serialVersionUID = 6036859862987425591L;

    /**
     * Holds the nested flight data; it is null until setBody runs or the parser fills it, so
     * callers of getBody must allow for null.
     */
    private FlightEntityData body;

    /**
     * Parses a response string and returns the bound entity; all of the binding is done by
     * FastJsonParser.parseObject, so malformed JSON is handled however that parser handles it.
     */
    public static com.torretro.dazhongcx.entity.FlightInformation parse(
            String response) {
        com.torretro.dazhongcx.entity.FlightInformation entity = FastJsonParser.parseObject(
                response, com.torretro.dazhongcx.entity.FlightInformation.class);
        // The success value read here is discarded and does not affect what is returned; the call
        // does dereference entity, so a null parse result fails here with NullPointerException
        // instead of being returned.
        entity.getSuccess();
        return entity;

    }

    public FlightEntityData getBody() {
        return body;
    }

    public void setBody(FlightEntityData body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Concatenation calls body.toString(), so the nested fields are printed in full; a null
        // body prints as body=null.
        return "FlightInformation{" +
                "body=" + body +
                '}';
    }

    /**
     * Declared as a non-static inner class, so every instance is bound to an enclosing
     * FlightInformation and cannot be created with a bare new FlightEntityData() from outside it.
     */
    public class FlightEntityData {
        /**
         * All fields are kept as the strings received, including times, codes and flags; no getter
         * converts, trims or validates them.
         */
        private String fcategory;
        private String flightNo;
        private String flightCompany;
        private String flightDepcode;
        private String flightArrcode;
        private String flightDeptimePlanDate;
        private String flightArrtimePlanDate;
        private String flightDeptimeReadyDate;
        private String flightArrtimeReadyDate;
        private String flightDeptimeDate;
        private String flightArrtimeDate;
        private String flightState;
        private String flightHTerminal;
        private String flightTerminal;
        private String dst_timezone;
        private String org_timezone;
        private String shareFlightNo;
        private String stopFlag;
        private String shareFlag;
        private String flightDep;
        private String flightArr;
        private String flightArrAirport;
        private String flightDepAirport;

        /**
         * Chooses the arrival time from flightState, testing predicates top to bottom and
         * returning on the first match. Plan and TakeOff give flightArrtimePlanDate. Delay,
         * PrepartionForDropping, CourseReversal, PrepartionForDroppingTakeOff and
         * CourseReversalTakeOff give flightArrtimeReadyDate. Arrive, PrepartionForDroppingArrive
         * and CourseReversalArrive give flightArrtimeDate. Example: a state for which only isDelay
         * is true returns flightArrtimeReadyDate, even when flightArrtimeDate is also filled.
         */
        public String getArrtime() {
            // If FlightInfoStateEnum lets more than one predicate accept the same state, the
            // earlier branch wins, so reordering these branches can change the result.
            if(FlightInfoStateEnum.isPlan(getFlightState())){
                return getFlightArrtimePlanDate();
            }
            else if(FlightInfoStateEnum.isDelay(getFlightState())){
                return getFlightArrtimeReadyDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDropping(getFlightState())){
                return getFlightArrtimeReadyDate();
            }
            else if(FlightInfoStateEnum.isCourseReversal(getFlightState())){
                return getFlightArrtimeReadyDate();
            }
            else if(FlightInfoStateEnum.isTakeOff(getFlightState())){
                return getFlightArrtimePlanDate();
            }
            else if(FlightInfoStateEnum.isArrive(getFlightState())){
                return getFlightArrtimeDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDroppingTakeOff(getFlightState())){
                return getFlightArrtimeReadyDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDroppingArrive(getFlightState())){
                return getFlightArrtimeDate();
            }
            else if(FlightInfoStateEnum.isCourseReversalTakeOff(getFlightState())){
                return getFlightArrtimeReadyDate();
            }
            else if(FlightInfoStateEnum.isCourseReversalArrive(getFlightState())){
                return getFlightArrtimeDate();
            }
            else {
                // States no predicate accepts end here with an empty string; a matched branch, by
                // contrast, can still return null when its chosen field was never set.
                return "";
            }
        }

        /**
         * Chooses the departure time with the same predicate order as getArrtime but a different
         * mapping: Plan gives flightDeptimePlanDate, Delay gives flightDeptimeReadyDate, and the
         * eight remaining states give flightDeptimeDate. So for a TakeOff state this returns
         * flightDeptimeDate while getArrtime returns flightArrtimePlanDate.
         */
        public String getDeptime() {
            if(FlightInfoStateEnum.isPlan(getFlightState())){
                return getFlightDeptimePlanDate();
            }
            else if(FlightInfoStateEnum.isDelay(getFlightState())){
                return getFlightDeptimeReadyDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDropping(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isCourseReversal(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isTakeOff(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isArrive(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDroppingTakeOff(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isPrepartionForDroppingArrive(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isCourseReversalTakeOff(getFlightState())){
                return getFlightDeptimeDate();
            }
            else if(FlightInfoStateEnum.isCourseReversalArrive(getFlightState())){
                return getFlightDeptimeDate();
            }
            else {
                // Same fallback as getArrtime: no matching state yields an empty string.
                return "";
            }
        }

        /**
         * Plain accessors and mutators follow; setters store any value, including null or empty
         * strings, without checks, and getArrtime and getDeptime see changes at once because they
         * read the fields on every call.
         */
        public String getDst_timezone() {
            return dst_timezone;
        }

        public String getFcategory() {
            return fcategory;
        }

        public String getFlightArr() {
            return flightArr;
        }

        public String getFlightArrAirport() {
            return flightArrAirport;
        }

        public String getFlightArrcode() {
            return flightArrcode;
        }

        public String getFlightArrtimeDate() {
            return flightArrtimeDate;
        }

        public String getFlightArrtimePlanDate() {
            return flightArrtimePlanDate;
        }

        public String getFlightArrtimeReadyDate() {
            return flightArrtimeReadyDate;
        }

        public String getFlightCompany() {
            return flightCompany;
        }

        public String getFlightDep() {
            return flightDep;
        }

        public String getFlightDepAirport() {
            return flightDepAirport;
        }

        public String getFlightDepcode() {
            return flightDepcode;
        }

        public String getFlightDeptimeDate() {
            return flightDeptimeDate;
        }

        public String getFlightDeptimePlanDate() {
            return flightDeptimePlanDate;
        }

        public String getFlightDeptimeReadyDate() {
            return flightDeptimeReadyDate;
        }

        public String getFlightHTerminal() {
            return flightHTerminal;
        }

        public String getFlightNo() {
            return flightNo;
        }

        /**
         * Each getArrtime or getDeptime call reads this once per branch tested, up to ten times.
         */
        public String getFlightState() {
            return flightState;
        }

        public String getFlightTerminal() {
            return flightTerminal;
        }

        public String getOrg_timezone() {
            return org_timezone;
        }

        public String getShareFlag() {
            return shareFlag;
        }

        public String getShareFlightNo() {
            return shareFlightNo;
        }

        public String getStopFlag() {
            return stopFlag;
        }

        public void setDst_timezone(String dst_timezone) {
            this.dst_timezone = dst_timezone;
        }

        public void setFcategory(String fcategory) {
            this.fcategory = fcategory;
        }

        public void setFlightArr(String flightArr) {
            this.flightArr = flightArr;
        }

        public void setFlightArrAirport(String flightArrAirport) {
            this.flightArrAirport = flightArrAirport;
        }

        public void setFlightArrcode(String flightArrcode) {
            this.flightArrcode = flightArrcode;
        }

        public void setFlightArrtimeDate(String flightArrtimeDate) {
            this.flightArrtimeDate = flightArrtimeDate;
        }

        public void setFlightArrtimePlanDate(String flightArrtimePlanDate) {
            this.flightArrtimePlanDate = flightArrtimePlanDate;
        }

        public void setFlightArrtimeReadyDate(String flightArrtimeReadyDate) {
            this.flightArrtimeReadyDate = flightArrtimeReadyDate;
        }

        public void setFlightCompany(String flightCompany) {
            this.flightCompany = flightCompany;
        }

        public void setFlightDep(String flightDep) {
            this.flightDep = flightDep;
        }

        public void setFlightDepAirport(String flightDepAirport) {
            this.flightDepAirport = flightDepAirport;
        }

        public void setFlightDepcode(String flightDepcode) {
            this.flightDepcode = flightDepcode;
        }

        public void setFlightDeptimeDate(String flightDeptimeDate) {
            this.flightDeptimeDate = flightDeptimeDate;
        }

        public void setFlightDeptimePlanDate(String flightDeptimePlanDate) {
            this.flightDeptimePlanDate = flightDeptimePlanDate;
        }

        public void setFlightDeptimeReadyDate(String flightDeptimeReadyDate) {
            this.flightDeptimeReadyDate = flightDeptimeReadyDate;
        }

        public void setFlightHTerminal(String flightHTerminal) {
            this.flightHTerminal = flightHTerminal;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        /**
         * Changing the state changes which time field getArrtime and getDeptime return; the time
         * fields themselves are left untouched.
         */
        public void setFlightState(String flightState) {
            this.flightState = flightState;
        }

        public void setFlightTerminal(String flightTerminal) {
            this.flightTerminal = flightTerminal;
        }

        public void setOrg_timezone(String org_timezone) {
            this.org_timezone = org_timezone;
        }

        public void setShareFlag(String shareFlag) {
            this.shareFlag = shareFlag;
        }

        public void setShareFlightNo(String shareFlightNo) {
            this.shareFlightNo = shareFlightNo;
        }

        public void setStopFlag(String stopFlag) {
            this.stopFlag = stopFlag;
        }

        @Override
        public String toString() {
            // Prints all 23 fields with single quotes around each value; a null field appears as
            // 'null', unlike the empty string getArrtime and getDeptime return for unmatched
            // states.
            return "FlightEntityData{" +
                    "fcategory='" + fcategory + '\'' +
                    ", flightNo='" + flightNo + '\'' +
                    ", flightCompany='" + flightCompany + '\'' +
                    ", flightDepcode='" + flightDepcode + '\'' +
                    ", flightArrcode='" + flightArrcode + '\'' +
                    ", flightDeptimePlanDate='" + flightDeptimePlanDate + '\'' +
                    ", flightArrtimePlanDate='" + flightArrtimePlanDate + '\'' +
                    ", flightDeptimeReadyDate='" + flightDeptimeReadyDate + '\'' +
                    ", flightArrtimeReadyDate='" + flightArrtimeReadyDate + '\'' +
                    ", flightDeptimeDate='" + flightDeptimeDate + '\'' +
                    ", flightArrtimeDate='" + flightArrtimeDate + '\'' +
                    ", flightState='" + flightState + '\'' +
                    ", flightHTerminal='" + flightHTerminal + '\'' +
                    ", flightTerminal='" + flightTerminal + '\'' +
                    ", dst_timezone='" + dst_timezone + '\'' +
                    ", org_timezone='" + org_timezone + '\'' +
                    ", shareFlightNo='" + shareFlightNo + '\'' +
                    ", stopFlag='" + stopFlag + '\'' +
                    ", shareFlag='" + shareFlag + '\'' +
                    ", flightDep='" + flightDep + '\'' +
                    ", flightArr='" + flightArr + '\'' +
                    ", flightDepAirport='" + flightDepAirport + '\'' +
                    ", flightArrAirport='" + flightArrAirport + '\'' +
                    '}';
        }
    }
}
