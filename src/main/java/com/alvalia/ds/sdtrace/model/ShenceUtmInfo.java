/*
 * Holds the five UTM parameters as strings, each defaulting to empty, so a no-arg instance holds
 * no nulls. The five-argument constructor takes them in campaign, content, medium, source, term
 * order and overwrites each one as given.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 神策联盟UTM信息
 */
public class ShenceUtmInfo {
    public String utmCampaign = "";
    public String utmContent = "";
    public String utmMedium = "";
    public String utmSource = "";
    public String utmTerm = "";

    public ShenceUtmInfo() {
    }

    public ShenceUtmInfo(String utmCampaign, String utmContent, String utmMedium, String utmSource, String utmTerm) {
        this.utmCampaign = utmCampaign;
        this.utmContent = utmContent;
        this.utmMedium = utmMedium;
        this.utmSource = utmSource;
        this.utmTerm = utmTerm;
    }
}
