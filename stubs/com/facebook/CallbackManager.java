// Stand-in for the Facebook SDK's CallbackManager (sign-in and share answers arrive on the main looper instead).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // LoginManager and the share dialogs answer their callbacks themselves, so no
                    // activity result is ever pending here.
                    return false;
                }
            };
        }
    }
}
