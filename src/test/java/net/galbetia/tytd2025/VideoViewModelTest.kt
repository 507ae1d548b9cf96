/*
 * Tests VideoViewModel's paging against a MockWebServer that serves its queued replies in request
 * order. The first test checks that each loadNextPage asks for the next page and that a repeated
 * entry is not added twice. It also checks that a page shorter than twenty entries ends paging and
 * that refresh starts again at page 1 and replaces the list. The second test checks that a failed
 * page is asked for again and that only the latest of two overlapping refreshes is kept.
 */
package net.galbetia.tytd2025

import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoViewModelTest {
    @Test
    fun pagesDropRepeatsStopOnShortPageAndRefreshRestarts() {
        val server = MockWebServer()
        saveServer(server)
        server.enqueue(MockResponse().setBody(pageJson((0 until 20).map { "v$it" })))
        // Page 2 repeats v19, so only v20 is new, which gives 21 items.
        server.enqueue(MockResponse().setBody(pageJson(listOf("v19", "v20"))))
        server.enqueue(MockResponse().setBody(pageJson(listOf("v0"))))
        val model = VideoViewModel()
        model.init(ApplicationProvider.getApplicationContext())

        model.loadNextPage()
        waitFor { model.items.value.size == 20 }
        val first = server.takeRequest()
        assertEquals("/api/v1/downloads?page=1", first.path)
        assertEquals("Bearer tok", first.getHeader("Authorization"))

        model.loadNextPage()
        waitFor { model.items.value.size == 21 }
        assertEquals("/api/v1/downloads?page=2", server.takeRequest().path)

        model.loadNextPage()
        waitFor { true }
        // Page 2 had fewer than twenty entries, so a null here after 200 ms shows no page-3
        // request was made; the v0 reply stays queued for refresh.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS))

        model.refresh()
        waitFor { model.items.value.map { it.videoId } == listOf("v0") }
        assertEquals("/api/v1/downloads?page=1", server.takeRequest().path)
        server.shutdown()
    }

    @Test
    fun failedPageIsAskedAgainAndRefreshDropsPageInFlight() {
        val server = MockWebServer()
        saveServer(server)
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(pageJson(listOf("a"))))
        // The first refresh gets "old" after one second, which is before "new" arrives, yet the
        // list must end with "new" alone.
        server.enqueue(MockResponse().setBody(pageJson(listOf("old"))).setHeadersDelay(1, TimeUnit.SECONDS))
        server.enqueue(MockResponse().setBody(pageJson(listOf("new"))).setHeadersDelay(2, TimeUnit.SECONDS))
        val model = VideoViewModel()
        model.init(ApplicationProvider.getApplicationContext())

        // loadNextPage runs on every poll round: the first call gets the 500 and leaves the list
        // empty, and a later call gets "a".
        waitFor { model.loadNextPage(); model.items.value.isNotEmpty() }
        assertEquals(listOf("a"), model.items.value.map { it.videoId })

        model.refresh()
        // Three requests means the failed one, the one that returned "a", and the first refresh
        // have all been made.
        waitFor { server.requestCount == 3 }
        model.refresh()
        waitFor { model.items.value.map { it.videoId } == listOf("new") }
        // All four requests asked for page 1: the failed one, its repeat, and both refreshes.
        repeat(4) { assertEquals("/api/v1/downloads?page=1", server.takeRequest().path) }
        server.shutdown()
    }
}
