/*
 * Holds one resolved host record: the domain, two address strings and a ttl. parseJson builds a
 * record from the first object of a JSON array and returns null on a JSON error. equals and
 * hashCode look only at domain, so records for the same domain with different addresses count as
 * equal. HttpDNSService stores ttl as an absolute expiry time in milliseconds.
 */
package com.mopub.network.dns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainItem {
    @Expose
    @SerializedName("domain")
    public String domain;
    @Expose
    @SerializedName("ip")
    public String ip;
    @Expose
    @SerializedName("ispip")
    public String ispip;
    @Expose
    @SerializedName("ttl")
    public long ttl;

    public DomainItem() {
    }

    public DomainItem(String domain, String ip, String ispip, long ttl) {
        this.domain = domain;
        this.ip = ip;
        this.ispip = ispip;
        this.ttl = ttl;
    }

    public static DomainItem parseJson(String decryptedData) {
        DomainItem result = null;
        try {
            JSONArray rootJson = new JSONArray(decryptedData);
            // Only element 0 is read. An empty array makes get(0) throw JSONException, so the
            // method returns null.
            JSONObject elementJson = (JSONObject) rootJson.get(0);
            result =  new DomainItem(
                elementJson.getString("domain"),
                elementJson.getString("ip"),
                elementJson.getString("ispip"),
                elementJson.getLong("ttl")
            );
        } catch (JSONException e) {
            // empty
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (!(obj instanceof DomainItem)) {
            result = false;
        } else if (domain == null) {
            result = ((DomainItem) obj).domain == null;
        } else {
            result = domain.equals(((DomainItem) obj).domain);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the domain, matching equals, which compares only domain.
        return domain == null ? super.hashCode() : domain.hashCode();
    }

    @Override
    public String toString() {
        return String.format("domain: %s ip: %s ispip : %s time: %d",
            domain, ip, ispip, ttl);
    }
}
