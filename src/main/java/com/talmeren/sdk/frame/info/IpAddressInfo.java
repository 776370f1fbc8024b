/*
 * Tracks CDN resource requests by URL and reports the ones that do not finish in time.
 * cdnResourcesRequestFlowLaunch records each URL with its start time in a shared insertion-ordered
 * map and, when tracking is idle, schedules a report message on a main-looper handler.
 * cdnResourcesRequestFlowComplete drops a URL when it finishes. When the message fires, entries
 * older than EXPIRE_MILLIS are removed and sent in one request on a background thread, and the
 * handler reschedules itself while entries remain, resetting the map to null once it is empty.
 * Errors are sent at once through cdnResourcesRequestFlowError, and getHostIpByHostName resolves a
 * URL's host to an address.
 */
package com.talmeren.sdk.frame.info;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.core.Core;
import com.talmeren.sdk.frame.data.entity.CdnInfoEntity;
import com.talmeren.sdk.frame.util.NetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IpAddressInfo {


    private static final String TAG = "IpAddressInfo";


    /**
     * The first check runs 35 s after tracking starts, past the 30 s expiry, so the entry that
     * started tracking is already expired at that check unless it has completed.
     */
    private static final long REPORT_DELAY_MILLIS = 35000;
    private static final long EXPIRE_MILLIS = 30000;
    private static final int MSG_WHAT_REPORT = 123456789;

    /**
     * Keys are URLs and values their start times in ms; null means tracking is idle. Re-launching
     * a URL already present updates its time but keeps its place, since LinkedHashMap keeps
     * insertion order on re-put.
     */
    private static LinkedHashMap<String, Long> cdnRequestTimes;

    /**
     * Runs on the main looper, so the first CDN call may come from any thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            BlackLog.showLogD(TAG, "handleMessage called");


            // With no game activity the map keeps its entries and the check is made again later.
            if (msg.what == MSG_WHAT_REPORT) {

                Activity activity = Core.getGameActivity();
                if (activity == null) {
                    BlackLog.showLogE(TAG, "Core.getGameActivity == null");
                    if (cdnRequestTimes != null && cdnRequestTimes.size() > 0) {
                        handler.sendEmptyMessageDelayed(MSG_WHAT_REPORT, REPORT_DELAY_MILLIS);
                    }
                    return;
                }

                if (cdnRequestTimes != null && cdnRequestTimes.size() > 0) {

                    long currentTimeMillis = System.currentTimeMillis();
                    List<String> list = new ArrayList<>();
                    for (Iterator<Map.Entry<String, Long>> iterator = cdnRequestTimes.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, Long> next = iterator.next();
                        String url = next.getKey();
                        Long urlTimeMillis = next.getValue();
                        // Example: checked at 36,000, an entry put at 1,000 has runTime 35,000,
                        // which is over 30,000, so it is reported; one put at 10,000 has 26,000
                        // and stays.
                        long runTime = currentTimeMillis - urlTimeMillis;
                        if (runTime > EXPIRE_MILLIS) {
                            BlackLog.showLogD(TAG, "runTime: " + runTime + " url:" + url + " urlTimeMillis:" + urlTimeMillis);
                            if (list.add(url)) {
                                BlackLog.showLogD(TAG, "add List<String> urlKey:" + url);

                                // ArrayList.add returns true, so each expired entry is removed,
                                // and removing through the iterator avoids a
                                // ConcurrentModificationException during the loop.
                                iterator.remove();
                                BlackLog.showLogD(TAG, "remove LinkedHashMap<String, Long> -> iterator : " + iterator.toString());
                            }
                        }
                    }


                    BlackLog.showLogD(TAG, "List<String> Report start called");
                    if (list.size() > 0) {
                        final String[] urls = list.toArray(new String[list.size()]);
                        BlackLog.showLogI(TAG, "Report urls -> " + Arrays.toString(urls));

                        // NetUtil.SynAccess is a synchronous call, so it runs on its own thread;
                        // the activity is read again there and may have changed since the check
                        // above.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                Activity activity = Core.getGameActivity();
                                NetUtil.SynAccess(new CdnInfoEntity.Request(activity, urls));
                                BlackLog.showLogI(TAG, "Report CdnInfoEntity.Request send ");
                            }
                        }).start();


                    } else {
                        BlackLog.showLogI(TAG, "Report List<String> == null || size() < 0");
                    }


                    if (cdnRequestTimes != null && cdnRequestTimes.size() > 0) {

                        Message message = new Message();
                        message.what = MSG_WHAT_REPORT;

                        // Only the first entry is needed; with insertion order it is the earliest
                        // remaining launch, which sets the next check time.
                        Map.Entry<String, Long> firstEntry = null;
                        for (Iterator<Map.Entry<String, Long>> iterator = cdnRequestTimes.entrySet().iterator(); iterator.hasNext(); ) {
                            firstEntry = iterator.next();
                            break;
                        }
                        if (firstEntry == null) {
                            return;
                        }

                        String firstUrl = firstEntry.getKey();
                        long firstUrlTimeMillis = firstEntry.getValue();

                        BlackLog.showLogW(TAG, "firstEntry -> firstUrl:" + firstUrl + " firstUrlTimeMillis:" + firstUrlTimeMillis);


                        BlackLog.showLogW(TAG, "firstEntry -> currentTimeMillis:" + currentTimeMillis + " firstUrlTimeMillis:" + firstUrlTimeMillis);

                        // Schedules the next check for when the first entry turns 35 s old.
                        // Example: put at 20,000, now 36,000, gives 35,000 minus 16,000, so 19,000
                        // ms. A result of zero or less falls back to the full 35 s.
                        long reportDelayMillis = REPORT_DELAY_MILLIS - (currentTimeMillis - firstUrlTimeMillis);
                        handler.sendMessageDelayed(message, reportDelayMillis <= 0 ? REPORT_DELAY_MILLIS : reportDelayMillis);

                        BlackLog.showLogW(TAG, "sendMessageDelayed Again ~ ");
                    } else {
                        // Going back to null marks tracking idle, so the next launch creates a new
                        // map and a new schedule.
                        cdnRequestTimes = null;
                        BlackLog.showLogW(TAG, "sendMessageDelayed Over ~");

                    }

                }

            }
        }
    };


    private static String getHostNameByUrl(String url) {


        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (!(url.indexOf("https://") == 0 || url.indexOf("http://") == 0)) {
            return null;
        }

        BlackLog.showLogD("getHostNameByUrl url -> " + url);


        int startIndex = url.indexOf("://") + 3;
        int endIndex = url.indexOf("/", startIndex);
        String hostName;


        // startIndex is at least 7, so any slash found lies after it, and -1 means there is no
        // path.
        if (endIndex > 0) {
            hostName = url.substring(startIndex, endIndex);
        } else {
            hostName = url.substring(startIndex);
        }
        // A query, fragment or port is not part of the host name that is looked up.
        hostName = hostName.split("[?#]", 2)[0];
        int portIndex = hostName.lastIndexOf(':');
        // Comparing with the last ']' keeps colons inside a bracketed IPv6 literal: "[::1]:80"
        // becomes "[::1]", while "[::1]" and a host with no colon stay unchanged.
        if (portIndex > hostName.lastIndexOf(']')) {
            hostName = hostName.substring(0, portIndex);
        }

        return hostName;
    }

    public static void cdnResourcesRequestFlowComplete(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An unknown URL, or one already reported and removed, is ignored.
        if (cdnRequestTimes != null && cdnRequestTimes.containsKey(url)) {
            cdnRequestTimes.remove(url);
            BlackLog.showLogI(TAG, "remove LinkedHashMap<String, Long> url:" + url);

        }
    }

    /**
     * Sends one failed URL with extData right away on a new thread, separate from the timed map.
     */
    public static void cdnResourcesRequestFlowError(final Context ctx,final String url, final String extData) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                NetUtil.SynAccess(new CdnInfoEntity.Request(ctx, url, extData));
            }
        }).start();
    }

    public static void cdnResourcesRequestFlowLaunch(String url) {

        // A new map and one delayed check are created only when tracking is idle; while entries
        // remain, the running schedule already covers new ones.
        if (cdnRequestTimes == null || cdnRequestTimes.size() <= 0) {

            cdnRequestTimes = new LinkedHashMap<>();
            Message message = new Message();
            message.what = MSG_WHAT_REPORT;
            handler.sendMessageDelayed(message, REPORT_DELAY_MILLIS);
            BlackLog.showLogW(TAG, "sendMessageDelayed start ~");


        }
        Long putTime = System.currentTimeMillis();
        cdnRequestTimes.put(url, putTime);
        BlackLog.showLogI(TAG, "put LinkedHashMap<String, Long> put -> url:" + url + " putTime:" + putTime);
    }


    /**
     * Blocks while the DNS lookup runs. Returns null when the URL has no usable host, the first
     * resolved address as text on success, and the text "UnknownHost" when the lookup fails.
     */
    public static String getHostIpByHostName(String url) {

        String hostName = getHostNameByUrl(url);

        if (TextUtils.isEmpty(hostName)) {
            return null;
        }


        BlackLog.showLogD("getHostNameByUrl hostName -> " + hostName);

        String ipAddress;
        try {
            InetAddress inetAddress = InetAddress.getByName(hostName);
            ipAddress = inetAddress.getHostAddress();

            BlackLog.showLogD("getHostNameByUrl ipAddress -> " + ipAddress);


            return ipAddress;

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return "UnknownHost";

    }

}
