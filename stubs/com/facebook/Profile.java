// Stand-in for the Facebook SDK's Profile (the signed-in user; set and cleared with the current AccessToken).
package com.facebook;

public final class Profile {
    private static volatile Profile currentProfile;

    /**
     * Holds no id or name, unlike the SDK.
     */
    Profile() {
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
