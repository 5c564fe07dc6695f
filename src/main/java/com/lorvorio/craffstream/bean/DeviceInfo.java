/*
 * Plain string holder for device attributes that SessionInfo fills from android.os.Build, the UI
 * mode and the secure device ID, and that Gson writes under the pm key; each field name here is
 * its JSON key.
 */
package com.lorvorio.craffstream.bean;

public class DeviceInfo {
    private String os ;
    private String dvt ;
    private String osv ;
    private String dvm ;
    private String dvb ;
    private String dvma ;
    /**
     * Only the Context constructor of SessionInfo sets this, so Gson omits it from no-argument
     * sessions.
     */
    private String sno ;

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

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

}
