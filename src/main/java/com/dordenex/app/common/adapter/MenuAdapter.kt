/*
 * Backs a navigation menu built from MenuSection entries added through addSection, in display
 * order. TITLE entries become plain headers; BUTTON entries become clickable rows with icon and
 * text. A click or selectToken records the chosen Screen, calls the MainListener's onAction, and
 * recolours rows so the selected one uses the accent colour and the rest white. navigateViews
 * links each bound row to its token so selectToken can find it.
 */
package com.dordenex.app.common.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.app.common.Screen
import com.dordenex.app.view.main.MainListener
import com.dordenex.application_1xbet.R

class MenuAdapter(
    private val router: MainListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val sections = arrayListOf<MenuSection>()
    /**
     * Holds one entry per bound button view, pairing it with its token.
     */
    private val navigateViews = arrayListOf<NavigateView>()

    /**
     * selectedToken is the Screen last chosen; selectedView is the row now styled as selected, or
     * null.
     */
    private var selectedToken: Screen? = null
    private var selectedView: View? = null
    private var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // View type 1 is a title and 2 a button; onCreateViewHolder turns any other type into an
        // ItemHolder.
        return when (sections[position].type) {
            TYPE.TITLE -> 1
            TYPE.BUTTON -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (holder.itemViewType) {
            1 -> {
                (holder as TitleHolder).titleView
                    .text = context.resources.getText(sections[position].idString)
            }
            2 -> {
                holder as ItemHolder

                // A BUTTON section needs a navigationToken; a null one throws here.
                val token = sections[position].navigationToken!!
                // An entry is appended on every bind and the entry left by the view's previous
                // bind is removed, so each view maps to one token.
                navigateViews.removeAll { it.v == holder.itemView }
                navigateViews.add(NavigateView(token, holder.itemView))
                // A non-selectable row never shows as highlighted, even when its token is the
                // selected one.
                val selected = token == selectedToken && sections[position].isSelectable
                applySelectedStyle(holder.itemView, selected)
                // A recycled view rebound to another item stops counting as the selected view.
                if (selected) selectedView = holder.itemView
                else if (selectedView == holder.itemView) selectedView = null
                holder.titleView
                    .text = context.resources.getText(sections[position].idString)
                holder.iconView
                    .setImageResource(sections[position].idImg)
                // The listener reads the position captured when this view was last bound.
                holder.itemView.setOnClickListener {
                    selectedToken = sections[position].navigationToken!!
                    router.onAction(selectedToken!!)
                    // The old highlight is cleared even for non-selectable rows, so clicking one
                    // leaves no row highlighted, though the router is still told.
                    applySelectedStyle(selectedView, false)
                    if (sections[position].isSelectable) {
                        selectedPosition = position
                        selectedView = it
                        applySelectedStyle(it, true)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TitleHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.item_menu_not_selectable, parent, false)
            )
            else -> ItemHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.item_menu_selectable, parent, false)
            )
        }
    }


    /**
     * Stores a section and returns a separate instance that equals it under MenuSection.equals.
     */
    fun addSection(
        type: TYPE = TYPE.TITLE,
        idString: Int = 0,
        idImg: Int = 0,
        navigationToken: Screen? = null,
        isSelectable: Boolean = true
    ): MenuSection {
        MenuSection(type, idString, idImg, navigationToken, isSelectable).also {
            sections.add(it)
        }
        return MenuSection(type, idString, idImg, navigationToken, isSelectable)
    }

    fun selectToken(token: Screen) {
        // Re-selecting the current token does nothing.
        if (token == selectedToken) return
        applySelectedStyle(selectedView, false)
        // Only rows currently bound can match. With no match, the old highlight is cleared but
        // selectedToken and the router are left unchanged; with several matches, the router is
        // called once for each.
        navigateViews.forEach { view ->
            if (view.tagNav == token) {
                selectedToken = view.tagNav
                router.onAction(view.tagNav)
                val v = view.v
                selectedView = view.v
                applySelectedStyle(v, true)
            }
        }
    }

    /**
     * A null view is ignored; otherwise the view's img and title children are tinted.
     */
    private fun applySelectedStyle(v: View?, select: Boolean) {
        val color = if (select) R.color.colorAccent else R.color.white
        v?.let {
            it.isSelected = select
            v.findViewById<ImageView>(R.id.img).setColorFilter(
                ContextCompat.getColor(v.context, color),
                PorterDuff.Mode.SRC_IN
            )
            v.findViewById<TextView>(R.id.title).setTextColor(
                ContextCompat.getColor(
                    v.context,
                    color
                )
            )
        }
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.img)
        val titleView: TextView = itemView.findViewById(R.id.title)
    }

}
