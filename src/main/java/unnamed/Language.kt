/*
 * Supplies the language names from a string array and shows them one per row through a list
 * adapter of plain text rows.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.wifimaster.showwifipassword.masterkey.R

/**
 * The app's languages, from the string array shipped in res/values.
 */
class LanguageLoadingViewModel(application: Application) : ViewModel() {
    /**
     * Filled once at construction; nothing here posts a new value later.
     */
    val languages: LiveData<List<String>> =
        MutableLiveData(application.resources.getStringArray(R.array.languages).toList())
}

/**
 * Both diff callbacks compare by string equality, so two equal names count as the same item, and a
 * changed name counts as a removal plus an insertion.
 */
class LanguageLoadingAdapter(private val context: Context) :
    ListAdapter<String, LanguageLoadingAdapter.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    // The cast holds because the root of the platform simple_list_item_1 layout is a TextView.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = getItem(position)
    }
}
