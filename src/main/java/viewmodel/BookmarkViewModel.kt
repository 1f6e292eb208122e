package viewmodel

import android.content.Context
import androidx.databinding.BaseObservable
import app.repository.BookmarkRepository
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity
import com.sysalio.driversguide.ui.home.bookmark.BookmarkItemViewModel
import com.sysalio.driversguide.ui.home.bookmark.BookmarkListAdapter
import com.sysalio.driversguidecore.model.data.Bookmark
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The bookmark list of the current manual. Outside edit mode a bookmark opens its article at the
 * bookmarked anchor; in edit mode bookmarks are marked, and applyEdits deletes the marked ones.
 */
class BookmarkViewModel(private val context: Context, private val bookmarkStore: BookmarkRepository) : BaseObservable() {

    private val editMode = BehaviorSubject.createDefault(false)

    private var items: List<BookmarkItemViewModel> = emptyList()

    val adapter = BookmarkListAdapter()

    fun setBookmarks(bookmarks: List<Bookmark>) {
        items = bookmarks.map { BookmarkItemViewModel(it, this, editMode.value == true) }
        adapter.setItems(items)
    }

    /** The edit mode, the current one first. */
    fun editModeChanges(): Observable<Boolean> = editMode

    fun enterEditMode() {
        setEditMode(true)
    }

    /** Leaving edit mode drops the marks. */
    fun setEditMode(enabled: Boolean) {
        editMode.onNext(enabled)
        items.forEach { it.setEditMode(enabled) }
    }

    /** Deletes the marked bookmarks and leaves edit mode. */
    fun applyEdits() {
        items.filter { it.bookmarkSelectedForDeletion }.forEach { bookmarkStore.removeBookmark(it.bookmark) }
        setEditMode(false)
    }

    fun open(bookmark: Bookmark) {
        context.startActivity(
            ArticleViewerActivity.factory.createIntent(
                context, context.getString(R.string.search_edit_hint), bookmark.title, bookmark.link, bookmark.title,
                false, false
            )
        )
    }
}
