// Stand-in for the PayU CheckoutPro SDK (a payment service, not served here): see com.payu.checkoutpro.PayUCheckoutPro.
package com.payu.base.models

class PaymentMode
