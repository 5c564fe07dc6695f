/*
 * Read-only system-info model. vpn is the one field that has a setter. The country code sits two
 * levels deep as getCountry().getCountry().getIso_code(), and either level can be null. The
 * primitive booleans read false when unset.
 */
package com.ixnoria.vivamax.bean;

/**
 * System information: server time, the caller's IP and country, the VPN check result and the
 * app version state.
 */
public class SysInfoBean {
    private String ip;
    private String systemTime;
    private String vmsversion;
    private boolean checkvpn;
    private boolean vpn;
    private boolean forceUpdate;
    private boolean pendingInvitationExists;
    private CountryBeanX country;

    public String getIp() {
        return ip;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getVmsversion() {
        return vmsversion;
    }

    public boolean isCheckvpn() {
        return checkvpn;
    }

    public boolean isVpn() {
        return vpn;
    }

    /**
     * The only setter, so the vpn result can be overwritten locally after the object is built.
     */
    public void setVpn(boolean vpn) {
        this.vpn = vpn;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isPendingInvitationExists() {
        return pendingInvitationExists;
    }

    public CountryBeanX getCountry() {
        return country;
    }

    public static class CountryBeanX {
        private CountryBean country;

        public CountryBean getCountry() {
            return country;
        }

        public static class CountryBean {
            private String iso_code;

            public String getIso_code() {
                return iso_code;
            }
        }
    }
}
