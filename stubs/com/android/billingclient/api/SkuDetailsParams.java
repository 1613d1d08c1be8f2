/* Stand-in for the Play billing library's SkuDetailsParams: which products to look up. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skus;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /**
         * The type is dropped here; the library keeps it for the query.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
