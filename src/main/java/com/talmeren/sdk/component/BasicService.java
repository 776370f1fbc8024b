/*
 * A concrete ProxyService under this package, adding no behaviour.
 */
package com.talmeren.sdk.component;

import com.talmeren.sdk.frame.proxy.ProxyService;

public class BasicService extends ProxyService {

}
