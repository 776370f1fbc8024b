// Stand-in for the Facebook SDK's ShareMedia (base of SharePhoto and ShareVideo).
package com.facebook.share.model;

public abstract class ShareMedia {
}
