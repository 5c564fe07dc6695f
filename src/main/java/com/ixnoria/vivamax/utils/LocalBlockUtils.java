/*
 * Checks a country code against two fixed lists; each check also returns true for any country when
 * Constants.COUNTRY_LIMIT is false.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.common.Constants;

import java.util.Arrays;

public class LocalBlockUtils {
    private static final String[] locales = {
            "PH","MY","SG","HK","JP","ID","TH","KR","TW","BN","MO","VN",
            "AU","NZ","MV","US","CA","AS","GU","MH","MP","PW","PR","VI",
            "IT","ES","GB","DE","NO","FR","SE","NL","BE","CH","TR",
            "SA","LB","IR","AE","OM","IQ","KW","JO","DZ","QA","EG","TN","BH","IL","YE","DZ","AR",
            "AT","BD","BR","CN","CO","CZ","DO","GH","HU","IN","KE","MC","MX","MM","NP","NG","PK","PA","PE","PL","RO","ZA",
            "LK","TZ","TN","UZ","AD","BT","KH","CY","DK","FI",
            "GR","GL","IS","IE","IM","KZ","LU","MT","MH","FM","MA","PW","PG","PT","RU","WS","MN"
    };
    private static final String[] localesForVoucher = {
            "PH","JP","US"
    };
    /**
     * A null country returns false even when the limit is off. Matching is exact, so "ph" does not
     * match "PH".
     */
    public static boolean getBlockState(String country){
        if(country == null){
            return false;
        }
        return Arrays.asList(locales).contains(country) ||
                !Constants.COUNTRY_LIMIT;
    }

    /**
     * There is no null check here: a null country is not found in the list, so the result then
     * depends only on COUNTRY_LIMIT.
     */
    public static boolean getVoucherState(String country){
        return  Arrays.asList(localesForVoucher).contains(country) ||
                !Constants.COUNTRY_LIMIT;
    }
}
