package app.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.Observable
import app.ui.home.SearchToolbar

/**
 * Base of the fragments with a toolbar: the fragment gives its content view and the toolbar's
 * model (SearchToolbar); the toolbar stands above the content, becomes the activity's action bar
 * and follows the model's changes.
 */
abstract class BaseFragment2 : BaseFragment() {
    private var toolbarModel: SearchToolbar? = null

    /** Made on first use: a content view may set its title while it is being created. */
    val toolbarViewModel: SearchToolbar
        get() = toolbarModel ?: createToolbar().also { toolbarModel = it }

    lateinit var toolbar: Toolbar
        private set

    /** A root destination shows no up arrow. */
    open val isRootDestination: Boolean
        get() = false

    private val toolbarCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            applyToolbarModel()
        }
    }

    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    protected abstract fun createToolbar(): SearchToolbar

    protected open fun hasToolbar(): Boolean = true

    open fun setupToolbar(toolbar: Toolbar) {
        val activity = activity as? AppCompatActivity ?: return
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(!isRootDestination)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = createContentView(inflater, container, savedInstanceState)
        if (!hasToolbar()) {
            return content
        }
        val context = requireContext()
        toolbar = Toolbar(context)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        applyToolbarModel()
        toolbarViewModel.addOnPropertyChangedCallback(toolbarCallback)
        setupToolbar(toolbar)
        return root
    }

    override fun onDestroyView() {
        toolbarModel?.removeOnPropertyChangedCallback(toolbarCallback)
        toolbarModel = null
        super.onDestroyView()
    }

    private fun applyToolbarModel() {
        val model = toolbarViewModel
        toolbar.title = model.title
        toolbar.subtitle = model.subtitle
        if (model.titleColor != 0) {
            toolbar.setTitleTextColor(model.titleColor)
        }
        if (model.toolbarColor != 0) {
            toolbar.setBackgroundColor(model.toolbarColor)
        }
    }
}
