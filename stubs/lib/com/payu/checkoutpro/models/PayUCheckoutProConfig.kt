// Stand-in for the PayU CheckoutPro SDK (a payment service, not served here): see com.payu.checkoutpro.PayUCheckoutPro.
package com.payu.checkoutpro.models

import com.payu.base.models.PaymentMode

class PayUCheckoutProConfig {
    var paymentModesOrder: ArrayList<PaymentMode> = ArrayList()
    var isAutoSelectOtp = false
    var surePayCount = 0
    var merchantName: String? = null
}
