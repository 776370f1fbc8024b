/*
 * Background loop that posts the next dot suffix to the UI thread every 500 ms while the layout's
 * loading flag is true.
 */
package com.talmeren.sdk.core.pay.dialog;

class LoadingDotsRunnable implements Runnable {

    final QuickLoginLayout quickLoginLayout;
    String[] dots;

    LoadingDotsRunnable(QuickLoginLayout quickLoginLayout) {
        dots = new String[]{".", "..", "..."};
        this.quickLoginLayout = quickLoginLayout;
    }

    @Override
    public void run() {
        int index = 0;
        // The flag is checked only before each sleep, so one more update can be posted after it
        // clears.
        while (quickLoginLayout.loading) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            if (quickLoginLayout.loadingTextView != null) {
                String value = dots[index++];
                // The index cycles 0, 1, 2, 0: at index 2 it reads "..." and wraps, so the
                // suffixes run ".", "..", "...", "." and so on.
                int next = index > 2 ? 0 : index;
                // Views may only be changed on the UI thread, so the update is posted rather than
                // applied here.
                quickLoginLayout.loadingTextView.post(new AppendTextRunnable(this, value));
                index = next;
            }
        }
    }
}
