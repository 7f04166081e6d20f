/*
 * Shows the user's fave tags in a vertical list where tags can be added, renamed, deleted after a
 * confirmation dialog, and reordered by long-press drag. TagsDataProvider fetches the whole tag
 * list in one request through FaveController and passes it to the adapter. While attached, the
 * view listens on NotificationCenter for event 1200, which reloads the list, and event 1205, which
 * patches one edited tag. Deletions and reorders change the adapter list first and then send the
 * matching FaveController request. openChangeTag wraps a new instance in a modal bottom sheet.
 */
package com.vk.fave.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import common.core.events.notifications.NotificationCenter
import common.core.events.notifications.NotificationListener
import com.vk.api.base.showToastError
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.toActivity
import com.vk.extensions.doWhenReady
import com.vk.fave.FaveController
import com.vk.fave.FaveUtils
import com.vk.fave.dialogs.showFaveInput
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.adapters.TagsEditorAdapter
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView
import com.vk.log.L
import com.vk.stat.scheme.SchemeStat
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Collections

class FaveTagsEditorView(context: Context) : FrameLayout(context), View.OnAttachStateChangeListener {
    /**
     * Its remove, add and edit callbacks open this view's confirmation and input dialogs; its list
     * indices differ from adapter positions, so positionOf and listIndex convert between them.
     */
    private val adapter: TagsEditorAdapter

    /**
     * Holds a reference back to this view so onPageLoaded can store its subscription here and push
     * loaded tags into the adapter.
     */
    private val dataSource = TagsDataProvider(this)
    private var paginatedView: RecyclerPaginatedView? = null
    private var paginationHelper: PaginationHelper? = null

    /**
     * Assigned by openChangeTag only after the constructor has returned, so it only has an effect
     * if the doWhenReady block runs after that assignment.
     */
    private var canAddTags = false

    /**
     * The latest tag-load subscription; onPageLoaded disposes it before replacing it.
     */
    private var disposable: Disposable? = null

    init {
        adapter = TagsEditorAdapter(
                removeAction = { showRemoveConfirm(it) },
                addTagAction = { showTagInput() },
                editTagAction = { showTagEditor(it) }
        )
        LayoutInflater.from(context).inflate(R.layout.vk_fave_tags_editor_layout, this)

        paginatedView = findViewById(R.id.paginated_view)

        setupList()

        // Ties the NotificationCenter subscription to the attach and detach callbacks below.
        addOnAttachStateChangeListener(this)

        doWhenReady {
            if (canAddTags) showTagInput()
        }
    }

    private fun showTagInput() {
        showFaveInput(context)
    }

    // 1200 reloads the whole list, 1205 replaces an edited tag in place
    private val notificationListener = NotificationListener<Any> { eventId, _, payload ->
        when (eventId) {
            1200 -> paginationHelper?.reload()
            1205 -> {
                // A payload that is null or not a FaveTag is ignored.
                val tag = payload as? FaveTag ?: return@NotificationListener
                // Only the first tag with a matching id is replaced; if none matches, the list
                // stays unchanged.
                for (i in 0 until adapter.list.size) {
                    if (adapter.list[i].id == tag.id) {
                        adapter.list[i] = tag
                        adapter.notifyItemChanged(adapter.positionOf(i))
                        break
                    }
                }
            }
        }
    }

    private fun showTagEditor(tag: FaveTag) {
        showFaveInput(context, tag)
    }

    private fun setupList() {
        paginatedView?.let { view ->
            view.layoutManagerBuilder(AbstractPaginatedView.LayoutType.LINEAR).also {
                it.setSpanCount(2)
                it.setOrientation(RecyclerView.VERTICAL)
                it.build()
            }

            view.setAdapter(adapter)

            view.recyclerView.apply {
                // With clipToPadding off, items scroll through the 8dp top and bottom padding
                // instead of being clipped at its edge.
                clipToPadding = false

                val verticalOffset = Screen.dp(8)
                setPaddingRelative(0, verticalOffset, 0, verticalOffset)
            }

            paginationHelper = PaginationHelperExt.build(
                    PaginationHelper.builder(dataSource).setPreloadCount(0), view
            )

            ItemTouchHelper(TagsReorderCallback(adapter))
                    .attachToRecyclerView(view.recyclerView)

            // Pull-to-refresh is off, so the list reloads only when event 1200 arrives.
            view.setSwipeRefreshEnabled(false)
        }
    }

    private fun showRemoveConfirm(tag: FaveTag) {
        VkAlertDialog.Builder(context).apply {
            setTitle(R.string.delete)
            setMessage(R.string.fave_tag_delete_alert)
            setPositiveButton(R.string.fave_tag_item_delete) { _, _ -> removeTag(tag) }
            setNegativeButton(R.string.vk_cancel, null)
            show()
        }
    }

    @SuppressLint("CheckResult")
    private fun removeTag(tag: FaveTag) {
        // indexOf matches by equals; if the tag is not in the list, nothing is removed locally but
        // the delete request is still sent.
        val tagIndex = adapter.list.indexOf(tag)
        if (tagIndex > -1) {
            adapter.list.removeAt(tagIndex)
            adapter.notifyItemRemoved(adapter.positionOf(tagIndex))
        }
        // The item has already left the list, so a false result or an error only shows a toast and
        // does not put the tag back.
        FaveController.syncRequested.deleteTag(context, tag)
                .subscribe(Consumer<Boolean> {
                    if (!it) {
                        ToastUtils.showToast(R.string.error)
                    }
                }, Consumer<Throwable> { e ->
                    e.showToastError()
                })
    }

    private fun setTags(list: List<FaveTag>) {
        adapter.setItems(list)
    }

    override fun onViewAttachedToWindow(view: View) {
        NotificationCenter.getInstance().addListener(1200, notificationListener)
        NotificationCenter.getInstance().addListener(1205, notificationListener)
    }

    override fun onViewDetachedFromWindow(view: View) {
        // Called with no event id, after both 1200 and 1205 were registered on attach.
        NotificationCenter.getInstance().removeListener(notificationListener)
    }

    companion object {
        fun openChangeTag(context: Context, canAddTags: Boolean) {
            FaveTagsEditorView(context).apply {
                this.canAddTags = canAddTags
            }.let {
                // Declared before the builder so the dismiss listener can capture it; it stays
                // null until build returns and the value is assigned below.
                var dialog: ModalBottomSheet? = null

                ModalBottomSheet.Builder(context).apply {
                    setStatScreen(SchemeStat.EventScreen.FAVE_TAGS_CUSTOMIZE)
                    setTitle(R.string.fave_tags_edit)
                    setContentView(it)
                    setBackground(VKThemeHelper.backgroundColor())
                    setStyle(FaveUtils.colors.sheetStyle(context))
                    setOnDismissListener {
                        dialog?.dismiss()
                    }
                    setSnapStrategy()
                    setDraggable(true)
                    // In half-screen mode, the fave half-screen sheet found by its tag is
                    // dismissed so that only this sheet stays open.
                    if (FaveController.isHalfScreen()) {
                        val fragmentManager: FragmentManager? = (context.toActivity() as? AppCompatActivity)?.supportFragmentManager
                        (fragmentManager?.findFragmentByTag(FaveBaseHalfScreenView.tag()) as? ModalBottomSheet)?.dismiss()
                    }
                }.build(FaveTagsEditorView::class.java.simpleName).also {
                    dialog = it
                }
            }
        }
    }

    class TagsDataProvider(private val owner: FaveTagsEditorView) : PaginationHelper.PagedDataProvider<List<FaveTag>> {
        override fun loadFirstPage(
                helper: PaginationHelper?,
                refresh: Boolean
        ): Observable<List<FaveTag>> = loadNextPage(0, helper)

        /**
         * The offset is ignored and the full tag list is fetched every time. onPageLoaded then
         * sets hasMore to false, so at most one page is ever requested.
         */
        override fun loadNextPage(offset: Int, helper: PaginationHelper?): Observable<List<FaveTag>> {
            return FaveController.syncRequested.fetchTags()
        }

        override fun onPageLoaded(
                tags: Observable<List<FaveTag>>?,
                refresh: Boolean,
                pgn: PaginationHelper?
        ) {
            // Disposing the previous subscription keeps an older load from overwriting the adapter
            // after a newer one starts.
            owner.disposable?.dispose()
            owner.disposable = tags
                    ?.subscribe(
                            Consumer {
                                pgn?.let { pgn ->
                                    pgn.setOffset(pgn.getOffset() + pgn.getPageSize())
                                    pgn.setHasMore(false)
                                }
                                owner.setTags(it)
                            },
                            Consumer<Throwable> { t ->
                                L.error(t)
                            }
                    )
        }
    }

    private class TagsReorderCallback(private val adapter: TagsEditorAdapter) : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // A header position returns 0 flags, so it can never be dragged; every other row moves
            // only up or down, and swipe directions are 0.
            val adapterPosition = viewHolder.adapterPosition

            return if (adapter.isHeader(adapterPosition))
                0
            else
                makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                        0
                )
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition

            // Refusing a move onto the header keeps the header at its position.
            if (adapter.isHeader(from) || adapter.isHeader(to)) return false

            // Each step swaps the list entries of the two rows it touches, so dragging list index
            // 3 up past 2 and then 1 moves that tag to index 1 through two swaps.
            Collections.swap(
                    adapter.list,
                    adapter.listIndex(from),
                    adapter.listIndex(to)
            )
            // The order is saved on every onMove step, not once when the drag ends.
            FaveController.syncRequested.saveTagOrder(recyclerView.context, adapter.list)

            // Notifies with adapter positions, not list indices, because the adapter's row layout
            // uses positions.
            recyclerView.adapter?.notifyItemMoved(from, to)
            return true
        }

        /**
         * Left empty because isItemViewSwipeEnabled returns false.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
}
