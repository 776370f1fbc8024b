/*
 * Keeps two fixed resource value names in a static list that each new instance rebuilds and
 * getList returns.
 */
package com.talmeren.sdk.sandbox;

import java.util.ArrayList;
import java.util.List;

public class StringValueList {
    private static List<String> values;

    public StringValueList() {
        values = new ArrayList<>();
        values.add("sdk_facebook_login_protocol_scheme");
        values.add("sdk_facebook_content_provider");
    }

    public List<String> getList(){
        return values;
    }
}
