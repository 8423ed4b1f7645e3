/*
 * Defines a one-method purchase contract: given a product id, it returns a response that pairs
 * that id with one of three outcomes.
 */
package com.telsator.iba.revistas.purchasing;

/**
 * The store's purchase call.
 */
public interface PurchasingService {

    PurchaseResponse purchase(String productId);

    /**
     * What the store answered to a purchase.
     */
    class PurchaseResponse {
        public enum Status {
            SUCCESSFUL,
            FAILED,
            CANCELLED
        }

        /**
         * Both fields are final and set only by the constructor, so a response cannot change after
         * it is created.
         */
        private final String _productId;
        private final Status _status;

        public PurchaseResponse(String productId, Status status) {
            _productId = productId;
            _status = status;
        }

        public String getProductId() {
            return _productId;
        }

        public Status getStatus() {
            return _status;
        }
    }
}
