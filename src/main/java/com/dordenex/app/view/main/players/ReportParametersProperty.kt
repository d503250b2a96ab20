package com.dordenex.app.view.main.players

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * A mutable property reference bound to one PlayersViewModel, reading and writing its report
 * parameters through the property.
 */
internal class ReportParametersProperty(model: PlayersViewModel) :
    MutablePropertyReference0(model) {
    override fun get(): Any? = (receiver as PlayersViewModel)._reportParameters

    override fun set(value: Any?) {
        (receiver as PlayersViewModel)._reportParameters = value as PlayersViewModel.PlayersReportParams
    }

    override val name: String get() = "_reportParameters"

    /**
     * The JVM getter descriptor, which must match the name and the return type above.
     */
    override fun getSignature(): String = "get_reportParameters()Lcom/dordenex/app/view/main/players/PlayersViewModel\$PlayersReportParams;"

    override fun getOwner(): KDeclarationContainer = PlayersViewModel::class
}
