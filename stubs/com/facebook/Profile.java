// Stand-in for the Facebook SDK's Profile (the signed-in user; set and cleared with the current AccessToken).
package com.facebook;

public final class Profile {
    private static volatile Profile currentProfile;
    private final String id;

    Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }
}
