// Stand-in for the PayU CheckoutPro SDK (a payment service, not served here): see com.payu.checkoutpro.PayUCheckoutPro.
// Holds the fields the stand-in puts into the hash string it asks the app to have signed.
package com.payu.base.models

class PayUPaymentParams private constructor(
    val key: String?,
    val transactionId: String?,
    val amount: String?,
    val productInfo: String?,
    val firstName: String?,
    val email: String?,
    val additionalParams: Map<String, String>
) {
    class Builder {
        private var key: String? = null
        private var transactionId: String? = null
        private var amount: String? = null
        private var productInfo: String? = null
        private var firstName: String? = null
        private var email: String? = null
        private var additionalParams: Map<String, String> = emptyMap()

        fun setAmount(amount: String) = apply { this.amount = amount }
        /**
         * In this stub, setIsProduction, setPhone, setSurl, setFurl and setUserCredential only
         * return the builder and drop their value, whereas the real SDK builder keeps them.
         */
        fun setIsProduction(isProduction: Boolean) = this
        fun setKey(key: String) = apply { this.key = key }
        fun setProductInfo(productInfo: String) = apply { this.productInfo = productInfo }
        fun setPhone(phone: String) = this
        fun setTransactionId(transactionId: String) = apply { this.transactionId = transactionId }
        fun setFirstName(firstName: String) = apply { this.firstName = firstName }
        fun setEmail(email: String) = apply { this.email = email }
        fun setSurl(surl: String) = this
        fun setFurl(furl: String) = this
        fun setUserCredential(userCredential: String) = this
        fun setAdditionalParams(additionalParams: HashMap<String, String>) = apply { this.additionalParams = additionalParams }

        fun build() = PayUPaymentParams(key, transactionId, amount, productInfo, firstName, email, additionalParams)
    }
}
