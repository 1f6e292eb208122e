package com.sysalio.driversguide.ui.home.bookmark

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.sysalio.driversguide.BR
import com.sysalio.driversguidecore.model.data.Bookmark
import viewmodel.BookmarkViewModel

/**
 * One row of the bookmark list: the bookmark's title and, in edit mode, its deletion mark. A click
 * opens the bookmark, or in edit mode toggles the mark.
 */
class BookmarkItemViewModel(
    val bookmark: Bookmark,
    private val listViewModel: BookmarkViewModel,
    private var editMode: Boolean
) : BaseObservable() {

    @get:Bindable
    var bookmarkSelectedForDeletion = false
        private set

    @get:Bindable
    val bookmarkName: String
        get() = bookmark.title ?: ""

    @get:Bindable
    val bookmarkDeleteCheckBoxVisibility: Int
        get() = if (editMode) View.VISIBLE else View.GONE

    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        bookmarkSelectedForDeletion = false
        notifyPropertyChanged(BR.bookmarkDeleteCheckBoxVisibility)
        notifyPropertyChanged(BR.bookmarkSelectedForDeletion)
    }

    fun onClick(view: View) {
        if (editMode) {
            bookmarkSelectedForDeletion = !bookmarkSelectedForDeletion
            notifyPropertyChanged(BR.bookmarkSelectedForDeletion)
        } else {
            listViewModel.open(bookmark)
        }
    }
}
