package com.gallara.fastraner.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.databinding.ItemLanguageBinding
import translate.LanguageBeanFactory
import java.util.Locale

/**
 * Both init blocks and the items initializer run in declaration order. selectedName falls back to
 * the first factory language, which throws if that list is empty.
 */
class LanguageAdapter(private val auto: Boolean, private var selectedName: String? = null) :
    RecyclerView.Adapter<LanguageAdapter.Holder>() {

    /**
     * Selection is matched by name, so entries sharing a name are all drawn as selected.
     */
    private fun onItemClicked(lang: LanguageBean, view: View) {
        if (selectedName == lang.name) {
            return
        }
        // Rebinds happen on a later layout pass, so they already see the new selectedName set
        // below.
        notifyItemRangeChanged(0, items.size)
        selectedName = lang.name
        onLanguageSelected?.invoke(lang)
    }

    init {
        if (selectedName == null) {
            selectedName = LanguageBeanFactory.languages[0].name
        }
    }

    /**
     * With auto the auto-detect entry sits at position 0, ahead of the factory languages.
     */
    val items = if (auto) {
        mutableListOf(LanguageBeanFactory.AUTO_DETECT_LANGUAGE)
    } else {
        mutableListOf<LanguageBean>()
    }
    private var onLanguageSelected: ((LanguageBean) -> Unit)? = null

    init {
        val languages = LanguageBeanFactory.languages

        items.addAll(languages)
    }

    fun setOnLanguageSelectedListener(listener: ((LanguageBean) -> Unit)?) {
        onLanguageSelected = listener
    }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * viewType is ignored; every position inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding: ItemLanguageBinding =
            ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = items[position]
        with(holder.bind) {
            languageName.text = language.name
            // Resource 0 clears the icon on rows that are not selected.
            selectIcon.setImageResource(if (selectedName == language.name) R.drawable.ic_check_sel else 0)
            languageName.setTextColor(if (selectedName == language.name) ColorUtils.getColor(R.color.colorPrimary) else ColorUtils.getColor(R.color.color_333333))
            root.setOnClickListener {
                onItemClicked(language, it)
            }
        }
    }

    /**
     * The full list as the constructor built it: the auto-detect entry first when auto, then the
     * factory languages.
     */
    private fun allItems() =
        (if (auto) listOf(LanguageBeanFactory.AUTO_DETECT_LANGUAGE) else emptyList()) + LanguageBeanFactory.languages

    /**
     * Restores the full list, auto-detect entry included, after a search is cleared.
     */
    fun refreshItems() {
        items.clear()
        items.addAll(allItems())
        notifyDataSetChanged()
    }

    /**
     * Filters the full list, not the current one, so deleting characters from the search widens
     * the result again. Matching ignores case, and an empty key keeps every item.
     */
    fun filterItems(key: String) {
        val filterItem = allItems().filter {
            it.name.lowercase(Locale.ROOT)
                .contains(key.lowercase(Locale.ROOT), false)
        }
        items.clear()
        items.addAll(filterItem)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class Holder(val bind: ItemLanguageBinding) :
        RecyclerView.ViewHolder(bind.root)
}
