/*
 * Stand-in for Google UMP consent (not served here): consent is not required, so after the first
 * info update ads may be requested and no form is shown.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
