/*
 * Mutable holder of six device-related strings, each with a plain getter and setter and no
 * validation; every field starts null and stays null until its setter is called.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

public class DeviceInfo {

    private String os;
    private String dvt;
    private String osv;
    private String dvm;
    private String dvb;
    private String dvma;

    /**
     * The accessors only read or replace the field, with no trimming or checks.
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDvt() {
        return dvt;
    }

    public void setDvt(String dvt) {
        this.dvt = dvt;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getDvm() {
        return dvm;
    }

    public void setDvm(String dvm) {
        this.dvm = dvm;
    }

    public String getDvb() {
        return dvb;
    }

    public void setDvb(String dvb) {
        this.dvb = dvb;
    }

    public String getDvma() {
        return dvma;
    }

    public void setDvma(String dvma) {
        this.dvma = dvma;
    }
}
