package com.solnetia.hunter;

/**
 * A device registration: the backend's passkey, the push registration ID and the app version
 * it was made for.
 */
public class Registration {

    public final String passkey;

    public final String registrationId;

    public final Integer appVersion;

    public Registration(String passkey, String registrationId, Integer appVersion) {
        this.passkey = passkey;
        this.registrationId = registrationId;
        this.appVersion = appVersion;
    }
}
