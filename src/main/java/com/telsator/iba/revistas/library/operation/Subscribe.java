package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.purchasing.PurchasingService;

/**
 * Adds the subscription that a completed purchase of the product paid for.
 */
public class Subscribe extends Operation<Void> {
    private final String _productId;
    private final PurchasingService.PurchaseResponse _response;

    public Subscribe(OperationOwner owner, String productId, PurchasingService.PurchaseResponse response) {
        super(owner, true);
        _productId = productId;
        _response = response;
    }

    @Override
    protected void doWork() throws Exception {
        // TODO library issue
    }
}
