/*
 * Reports CDN problems to the API host as a signed request whose type is low_link for slow URLs or
 * error_link for one failed URL. Each constructor builds a JSON array of entries, each holding a
 * URL and its resolved host IP. buildRequestParams then adds the type and the array's JSON text to
 * the common signed parameters.
 */
package com.talmeren.sdk.frame.data.entity;

import android.content.Context;

import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.info.IpAddressInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdnInfoEntity {
    public static class Request extends BaseEntity.Request {
        private static final String LOW_LINK = "low_link";
        private static final String ERROR_LINK = "error_link";

        //发送到服务器日志的二级key
        private static final String CDN_URL="cdn_url";
        private static final String HOST_IP="host_ip";

        private String type;
        private JSONArray logArray;


        //低速log
        public Request(Context ctx, String[] lowSpeedCdnUrls) {
            super(ctx);
            type = LOW_LINK;
            logArray = new JSONArray();

            // Any exception while building an entry silently skips that entry, so the array may
            // end up shorter than the input or empty.
            for (String cdnUrl : lowSpeedCdnUrls) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(CDN_URL,cdnUrl);
                    jsonObject.put(HOST_IP,IpAddressInfo.getHostIpByHostName(cdnUrl));
                    logArray.put(jsonObject);
                } catch (Exception e) {

                }
            }
        }

        //请求失败的log
        public Request(Context ctx, String cdnUrl, String errorLog) {
            super(ctx);
            type = ERROR_LINK;
            logArray = new JSONArray();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(CDN_URL,cdnUrl);
                jsonObject.put(HOST_IP,IpAddressInfo.getHostIpByHostName(cdnUrl));
                // Only error entries carry ext_data, which holds the failure text.
                jsonObject.put(_EXT_DATA,errorLog);
                logArray.put(jsonObject);
            } catch (Exception e) {

            }

        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(BaseEntity.Field._TYPE, type);

            // An empty array adds no data key, so the request then signs and sends only the type
            // beyond the common fields.
            if (logArray != null && logArray.length() > 0) {
                params.put(BaseEntity.Field._DATA, logArray.toString());
            }
            return params;

        }

        @Override
        public String getRequestUrl() {
            return IConfig.getApiHost() + "?ct=cdn&ac=load_log";
        }
    }
}
