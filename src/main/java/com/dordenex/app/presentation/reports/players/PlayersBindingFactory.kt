/*
 * Wraps an already inflated view in a FragmentPlayersBinding through the generated static bind
 * call, without inflating anything new.
 */
package com.dordenex.app.presentation.reports.players

import android.view.View
import com.dordenex.core.ui.databinding.FragmentPlayersBinding

object PlayersBindingFactory: Function1<View, FragmentPlayersBinding> {
    override fun invoke(view: View): FragmentPlayersBinding {
        return FragmentPlayersBinding.bind(view)
    }
}
