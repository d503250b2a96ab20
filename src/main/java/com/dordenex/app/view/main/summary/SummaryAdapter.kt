/*
 * Shows QuickReport results in a RecyclerView, one table per report, or a single placeholder when
 * there are none. Each table row pairs a title from columnTitles with a value cell whose view id
 * is that title's string resource id. The ViewHolder finds every value cell by that id and pairs
 * it with the binder binderFactory returns for the same id; bindRow then runs all binders on
 * rows[position]. Assigning rows clears updateRequired, and that flag picks which placeholder
 * appears; both placeholders wire update_btn to onUpdateClick.
 */
package com.dordenex.app.view.main.summary

import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dordenex.app.R as AppR
import com.dordenex.app.net.report.QuickReport
import com.dordenex.application_1xbet.R

/**
 * binderFactory is called once per column for every table holder created, with the column's string
 * id. It must return the function that fills that column's cell from a report.
 */
class SummaryAdapter(
  val binderFactory: (id: Int) -> (view: View, report: QuickReport) -> Unit,
  val onUpdateClick: () -> Unit
) : RecyclerView.Adapter<SummaryAdapter.ViewHolder>() {

  /**
   * This order is the on-screen row order. Each entry is also the value cell's view id and the key
   * given to binderFactory, so a repeated entry would make findViewById reach only its first cell.
   */
  private val columnTitles = listOf(
    R.string.__report_column_shows, R.string.__report_column_clicks,
    R.string.__report_column_direct_link, R.string.report_column_CTR,
    R.string.__report_column_regs, R.string.__report_column_regs_clicks_ratio,
    R.string.__report_column_regs_with_deposit,
    R.string.__report_column_reg_with_depo_regs_ratio,
    R.string.__total_new_deposit_amount, R.string.__new_depositors,
    R.string.__report_column_accounts_with_deposits,
    R.string.__report_column_deposits_sum, R.string.__report_column_profit,
    R.string.__report_column_deposits_counts, R.string.__report_column_active_players,
    R.string.__report_column_average_profit_per_player,
    R.string.__report_column_bonus_amount, R.string.__commission_amount,
    R.string.__report_column_cpa, R.string.__report_column_referral_commission,
    R.string.__report_column_overall_commission
  )

  /**
   * Any assignment forces a full rebind and resets updateRequired to false. An empty list set here
   * therefore shows the empty layout, not the update prompt.
   */
  var rows: List<QuickReport> = emptyList()
    set(value) {
      field = value
      updateRequired = false
      notifyDataSetChanged()
    }
  /**
   * It starts true, so a fresh adapter shows the update prompt. Only while rows is empty does a
   * change refresh position 0, the lone placeholder, swapping type 2 and type 0; with rows present
   * the flag is stored silently.
   */
  var updateRequired: Boolean = true
    set(value) {
      if (value != field && rows.isEmpty()) {
        notifyItemChanged(0)
      }
      field = value
    }

  /**
   * Even with no reports there is one item, the placeholder.
   */
  override fun getItemCount(): Int = if (rows.isEmpty()) {
    1
  } else rows.size

  /**
   * 2 means no rows and an update is needed, 0 means no rows and none is needed, and 1 means a
   * report table. For example, after rows = emptyList() the flag is false, giving 0.
   */
  override fun getItemViewType(position: Int): Int = if (rows.isEmpty() && updateRequired) {
    2
  } else {
    if (rows.isEmpty() && !updateRequired) {
      0
    } else {
      1
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // This runs for every holder. Placeholders have no bind actions, so rows is never indexed for
    // them.
    holder.bindRow(position)
    when (holder.itemViewType) {
      0, 2 -> {
        // Both placeholder layouts must contain update_btn, or this lookup finds nothing.
        holder.itemView.findViewById<MaterialButton>(AppR.id.update_btn).setOnClickListener {
          onUpdateClick()
        }
      }
      else -> Unit
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, @ItemType viewType: Int): ViewHolder {
    val context = parent.context
    val inflater = LayoutInflater.from(context)
    return when (viewType) {
      0 -> ViewHolder(
        inflater.inflate(
          R.layout.item_empty,
          parent,
          false
        ), viewType
      )
      2 -> ViewHolder(
        inflater.inflate(
          R.layout.item_update_require,
          parent,
          false
        ), viewType
      )
      else -> {
        // Resolves the theme's reportTableStyle to a style and reads the ReportTable attributes
        // from it to get the row colours.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.reportTableStyle, typedValue, true)
        val typedArray = context.theme.obtainStyledAttributes(
          typedValue.data,
          AppR.styleable.ReportTable
        )

        // These dark-row colours are fallbacks, used when the style does not set the matching
        // attribute.
        val oddRowBackgroundColor: Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          context.resources.getColor(R.color.odd_row_background_dark, context.theme)
        } else {
          ContextCompat.getColor(context, R.color.odd_row_background_dark)
        }

        val evenRowBackgroundColor: Int = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          context.resources.getColor(R.color.even_row_background_dark, context.theme)
        } else {
          ContextCompat.getColor(context, R.color.even_row_background_dark)
        }

        // Styleable index 1 holds the odd row colour, index 0 the even row colour
        val (oddColor, evenColor) = try {
          val odd = typedArray.getColor(
            1,
            oddRowBackgroundColor
          )
          val even = typedArray.getColor(
            0,
            evenRowBackgroundColor
          )
          Pair(odd, even)
        } finally {
          typedArray.recycle()
        }
        val textColor = TypedValue()
        // The resolved data is used directly as a colour int.
        context.theme.resolveAttribute(android.R.attr.textColor, textColor, true)
        val textColorValue = textColor.data

        val container = LinearLayoutCompat(context)
        val tinySpacing = context.resources.getDimension(R.dimen.tiny_spacing).toInt()
        val smallSpacing = context.resources.getDimension(R.dimen.small_spacing).toInt()

        container.layoutParams = RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.WRAP_CONTENT
        ).apply {
          topMargin = tinySpacing
        }
        container.orientation = LinearLayoutCompat.VERTICAL

        columnTitles.forEachIndexed { index, title ->
          val ic = index + 1
          val rowContainer = LinearLayoutCompat(context)
          rowContainer.orientation = LinearLayoutCompat.HORIZONTAL

          val color = if (ic.mod(2) == 0) {
            evenColor
          } else {
            oddColor
          }

          val textTitle = TextView(context).apply {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
              setTextAppearance(
                com.google.android.material.R.style.TextAppearance_AppCompat_Small
              )
            } else {
              @Suppress("DEPRECATION")
              setTextAppearance(
                context,
                com.google.android.material.R.style.TextAppearance_AppCompat_Small
              )
            }
            setTextColor(textColorValue)
            setText(title)
            setBackgroundColor(color)
            setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
          }
          // Zero width with weight 1 on both cells splits each row's width equally between title
          // and value.
          val titleLayoutParams = LinearLayoutCompat.LayoutParams(
            0,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            1f
          )
          titleLayoutParams.topMargin = tinySpacing
          // The end margin leaves a gap between the title cell and the value cell.
          titleLayoutParams.marginEnd = tinySpacing
          rowContainer.addView(textTitle, titleLayoutParams)

          val textViewValue = TextView(context).apply {
            // The title's resource id becomes the cell's view id, which is how the ViewHolder
            // finds it.
            id = title
            setBackgroundColor(color)
            setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
          }
          val valueLayoutParams = LinearLayoutCompat.LayoutParams(
            0,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            1f
          )
          valueLayoutParams.topMargin = tinySpacing
          rowContainer.addView(textViewValue, valueLayoutParams)
          container.addView(
            rowContainer,
            LinearLayoutCompat.LayoutParams(
              LinearLayoutCompat.LayoutParams.MATCH_PARENT,
              LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
          )
        }

        // The table's layout never depends on report data, so RecyclerView can rebind one holder
        // to any report.
        ViewHolder(container, viewType)
      }
    }
  }

  /**
   * It is an inner class, so it reads columnTitles, binderFactory and rows from its adapter.
   */
  inner class ViewHolder(view: View, @ItemType viewType: Int) : RecyclerView.ViewHolder(view) {
    private val bindActions: List<(QuickReport) -> Unit>?

    init {
      // Only table holders get actions, one per column in columnTitles order. They are built once
      // at creation, so binding just invokes them.
      bindActions = when (viewType) {
        1 -> columnTitles.map {
          createRowBinding(view.findViewById(it), binderFactory(it))
        }
        else -> null
      }
    }

    /**
     * position must index into rows; it is only used when bindActions exists.
     */
    fun bindRow(position: Int) {
      bindActions?.forEach {
        it(rows[position])
      }
    }

    /**
     * Captures the target view with its binder, so binding later needs only the report.
     */
    private fun createRowBinding(
      view: View,
      binder: (view: View, quickReport: QuickReport) -> Unit
    ): (QuickReport) -> Unit = ItemBinding(binder, view)

    /**
     * A function object that holds one binder and one cell, and passes each report to that binder
     * together with the cell.
     */
    inner class ItemBinding(
      private val binder: (view: View, quickReport: QuickReport) -> Unit,
      private val view: View
    ) : (QuickReport) -> Unit {
      fun invokeBinder(report: QuickReport) = binder(view, report)
      override fun invoke(report: QuickReport) {
        invokeBinder(report)
      }
    }
  }
}
