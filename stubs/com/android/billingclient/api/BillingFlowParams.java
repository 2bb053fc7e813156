// Stand-in for Google Play Billing (not served by any registry here): what launchBillingFlow buys.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    public static final class ProductDetailsParams {

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails);
            }
        }

        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private final List<ProductDetails> products = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            products.clear();
            for (ProductDetailsParams params : list) {
                products.add(params.productDetails);
            }
            return this;
        }

        /**
         * This builds even with no products, where the real builder throws
         * IllegalArgumentException; here launchBillingFlow answers such params with
         * DEVELOPER_ERROR instead.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(products);
        }
    }

    /** The products to buy; empty when none was given (launchBillingFlow then fails). */
    final List<ProductDetails> products;

    private BillingFlowParams(List<ProductDetails> products) {
        this.products = new ArrayList<>(products);
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
