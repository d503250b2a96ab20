/*
 * Acts as a mutable property reference bound to one HistoryPaymentViewModel and stands for its
 * _reportParameters field. get and set cast the stored receiver back to the view model, then read
 * or write the field directly. The name, owner and signature members describe that same field.
 */
package com.dordenex.app.view.main.historypayment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

@Suppress("KotlinInternalInJava")
internal class ReportParametersReference(receiver: HistoryPaymentViewModel) : MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as HistoryPaymentViewModel)._reportParameters
    }

    /**
     * The value is cast to HistoryPaymentsParams before the write, so a value of any other type
     * throws ClassCastException and leaves the field unchanged.
     */
    override fun set(value: Any?) {
        (receiver as HistoryPaymentViewModel)._reportParameters = value as HistoryPaymentViewModel.HistoryPaymentsParams
    }

    override val name: String
        get() = "_reportParameters"

    override fun getOwner(): KDeclarationContainer {
        return HistoryPaymentViewModel::class
    }

    override fun getSignature(): String {
        // JVM descriptor of a getter with no arguments that returns the nested
        // HistoryPaymentsParams type, where $ separates the outer and nested class names.
        return "get_reportParameters()Lcom/dordenex/app/view/main/historypayment/HistoryPaymentViewModel\$HistoryPaymentsParams;"
    }
}
