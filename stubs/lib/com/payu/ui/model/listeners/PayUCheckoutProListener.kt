// Stand-in for the PayU CheckoutPro SDK (a payment service, not served here): see com.payu.checkoutpro.PayUCheckoutPro.
package com.payu.ui.model.listeners

import com.payu.base.models.ErrorResponse

interface PayUCheckoutProListener {
    fun onPaymentSuccess(response: Any)
    fun onPaymentFailure(response: Any)
    fun onPaymentCancel(isTxnInitiated: Boolean)
    fun onError(errorResponse: ErrorResponse)
    fun generateHash(map: HashMap<String, String?>, hashGenerationListener: PayUHashGenerationListener)
}
