/*
 * Tests the tags editor sheet of the saved items screen under Robolectric, with a MockWebServer in
 * place of the API host. setUp must route Rx IO work to a TestScheduler and point ApiConfig at the
 * server before any request is made. Each test opens the sheet through
 * FaveTagsEditorView.openChangeTag, which sends fave.getTags. The answer helper then queues a
 * reply, runs the waiting IO work and idles the main looper so results reach the list. The other
 * helpers read the visible rows, fill or confirm dialogs, and read back the sent requests in
 * order.
 */
package com.vk.fave.views

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.ApiConfig
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.NavigatorActivity
import com.vtosters.lite.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FaveTagsEditorTest {
    /**
     * MockWebServer answers queued replies in the order requests arrive and records every request;
     * posted reads those records back in the same order.
     */
    private val server = MockWebServer()
    /**
     * Nothing scheduled on io runs until a test calls triggerActions, so a request waits until
     * answer has queued its reply.
     */
    private val io = TestScheduler()
    /**
     * JUnit makes a new instance for every test, so each test gets its own created, started and
     * resumed activity, which tearDown destroys.
     */
    private val controller = Robolectric.buildActivity(NavigatorActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Set by open to the sheet's list; helpers that read rows throw
     * UninitializedPropertyAccessException before the first open.
     */
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        // From here on Schedulers.io() hands out io, so background work runs only when a test
        // triggers it.
        RxJavaPlugins.setIoSchedulerHandler { io }
        // The app's requests go to the mock server, and their paths start with /method/ and the
        // method name, as the assertions show.
        ApiConfig.apiHost = server.url("/").toString()
    }

    @After
    fun tearDown() {
        // a sheet left open would still hear the next test's notifications
        controller.pause().stop().destroy()
        // Restores the default schedulers so later tests are not left on a scheduler that nothing
        // triggers.
        RxJavaPlugins.reset()
        server.shutdown()
    }

    /** The server answers the requests made; their results reach the screen. */
    private fun answer(body: String) {
        server.enqueue(MockResponse().setBody(body))
        // The reply is queued first because MockWebServer answers in arrival order, so the request
        // made by the actions run here takes it.
        io.triggerActions()
        // Results handed to the main thread show on screen only after its looper is idled.
        ShadowLooper.idleMainLooper()
    }

    private fun open(canAddTags: Boolean) {
        FaveTagsEditorView.openChangeTag(activity, canAddTags)
        // Every open answers the opening fave.getTags with the same two tags, Home (id 1) and Work
        // (id 2).
        answer("""{"response":{"count":2,"items":[{"id":1,"name":"Home"},{"id":2,"name":"Work"}]}}""")
        // The sheet is found by its fragment tag, and the cast fails if no such sheet is shown.
        val sheet = activity.supportFragmentManager.findFragmentByTag("FaveTagsEditorView") as ModalBottomSheet
        list = sheet.requireDialog().findViewById<RecyclerPaginatedView>(R.id.paginated_view).recyclerView
    }

    /**
     * Takes the next recorded request, blocking until one arrives, and joins its path with its
     * form body cut before the version param. For example, a body of id=2&name=Job&v=... gives
     * /method/fave.editTag&id=2&name=Job, and a body that starts with v= leaves only the path.
     */
    private fun posted() = server.takeRequest().run { path + ("&" + body.readUtf8()).substringBefore("&v=") }

    private fun rows(): List<String> {
        // Measuring with unspecified specs and laying out at 1000 by 2000 makes the list bind its
        // rows, so the children read below match the adapter's current state.
        list.measure(0, 0).also { list.layout(0, 0, 1000, 2000) }
        // A row's text comes from the row itself when it is a TextView, otherwise from its first
        // child; any other row shape throws ClassCastException.
        return (0 until list.childCount).map { list.getChildAt(it).let { v -> ((v as? ViewGroup)?.getChildAt(0) ?: v) as TextView }.text.toString() }
    }

    /**
     * The !! throws when no holder exists at that position.
     */
    private fun row(position: Int, id: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    /**
     * Works on the dialog shown last, so it must come right after the action that opens the input
     * dialog.
     */
    private fun input(text: String) = (ShadowDialog.getLatestDialog() as AlertDialog).run {
        findViewById<EditText>(R.id.input_text)!!.setText(text)
        // The positive action here is the layout's own tv_positive_btn view, not the AlertDialog's
        // standard button that confirm clicks.
        findViewById<View>(R.id.tv_positive_btn)!!.performClick()
    }

    private fun confirm(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Work posted by the click, such as the list update, runs only once the main looper is
        // idled.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun opensTheTagsInASheetInsteadOfAHalfScreenOne() {
        // A half-screen sheet is shown under the half-screen tag first, so the check after open
        // proves that opening the tags editor dismissed it.
        ModalBottomSheet.Builder(activity).setContentView(View(activity)).build(FaveBaseHalfScreenView.tag())
        // Lets the sheet's fragment transaction commit before the editor opens.
        ShadowLooper.idleMainLooper()
        open(false)
        assertNull(activity.supportFragmentManager.findFragmentByTag(FaveBaseHalfScreenView.tag()))
        // The Add tag row leads the list even when canAddTags is false.
        assertEquals(listOf("Add tag", "Home", "Work"), rows())
        assertEquals("/method/fave.getTags", posted())
    }

    @Test
    fun addsThenReloadsAndRenamesInPlace() {
        open(true)
        input("New")
        // This answers fave.addTag; the editor then asks for fave.getTags again, and the next
        // answer serves that request.
        answer("""{"response":{"id":3,"name":"New"}}""")
        answer("""{"response":{"count":3,"items":[{"id":1,"name":"Home"},{"id":2,"name":"Work"},{"id":3,"name":"New"}]}}""")
        assertEquals(listOf("Add tag", "Home", "Work", "New"), rows())
        // Row 2 is Work because row 0 is the Add tag row; clicking its title opens the rename
        // dialog filled with the old name.
        row(2, R.id.title).performClick()
        assertEquals("Work", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.input_text)!!.text.toString())
        input("Job")
        // Answers fave.editTag, after which the row shows Job in Work's place.
        answer("""{"response":1}""")
        assertEquals(listOf("Add tag", "Home", "Job", "New"), rows())
        // The four requests in the order sent: the opening load, the add, the reload after it, and
        // the rename carrying Work's id 2.
        assertEquals(listOf("/method/fave.getTags", "/method/fave.addTag&name=New", "/method/fave.getTags",
            "/method/fave.editTag&id=2&name=Job"), List(4) { posted() })
    }

    @Test
    fun deletesAfterConfirmAndOnlyRowsThatAreThere() {
        open(false)
        val removed = mutableListOf<Int>()
        // Records the start position of every removal the adapter announces.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed += positionStart
            }
        })
        // Delete on row 1 (Home) is clicked twice before either dialog is confirmed, so two
        // confirm dialogs for the same tag are open and the list is still unchanged.
        val confirms = List(2) { row(1, R.id.delete).performClick(); ShadowDialog.getLatestDialog() as AlertDialog }
        assertEquals(listOf("Add tag", "Home", "Work"), rows())
        // Confirming removes Home at once, before the server has answered.
        confirm(confirms[0])
        assertEquals(listOf("Add tag", "Work"), rows())
        answer("""{"response":1}""")
        // The second dialog still refers to Home, which is no longer in the list.
        confirm(confirms[1])
        // After this reply of 0 the editor shows its error toast, as asserted below.
        answer("""{"response":0}""")
        // Only the first confirm removed a row, at position 1; the second removed none.
        assertEquals(listOf(1), removed)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // The third request is the second confirm's fave.removeTag for id 1, sent even though the
        // row was already gone.
        assertEquals("/method/fave.removeTag&id=1", List(3) { posted() }[2])
    }

    @Test
    fun dragReordersAndSavesButNeverOntoTheHeader() {
        open(false)
        // Lays out the rows so their holders exist before they are dragged.
        rows()
        // ItemTouchHelper attaches itself to the list as an item decoration, so exactly one is
        // expected among the decorations.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is read from ItemTouchHelper's private field by reflection, since the
        // helper offers no getter for it.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val holder = { position: Int -> list.findViewHolderForAdapterPosition(position)!! }
        // The Add tag row has no movement flags, so it cannot be dragged.
        assertEquals(0, callback.getMovementFlags(list, holder(0)))
        // Dropping Home onto the Add tag row is refused.
        assertFalse(callback.onMove(list, holder(1), holder(0)))
        // Moving Home onto Work is accepted and sends fave.reorderTags with the new order: Work
        // (2), then Home (1).
        assertTrue(callback.onMove(list, holder(1), holder(2)))
        answer("""{"response":1}""")
        assertEquals(listOf("Add tag", "Work", "Home"), rows())
        // %2C is the form-encoded comma between the ids, and the reorder is the second request,
        // after the opening load.
        assertEquals("/method/fave.reorderTags&ids=2%2C1", List(2) { posted() }[1])
    }
}
