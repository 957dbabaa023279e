package com.rs.dhb

import android.os.Looper
import com.rs.dhb.config.C
import com.rs.dhb.stub.ApiStandIn
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs each test against a fresh API stand-in that C.BaseUrl points at. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {
    lateinit var api: ApiStandIn

    @Before
    fun startApi() {
        // Port 0 takes a free port. Each test gets its own server with freshly seeded state.
        api = ApiStandIn(0)
        C.BaseUrl = "http://127.0.0.1:${api.port}/"
    }

    @After
    fun stopApi() = api.stop()

    /** Runs the main looper until [done], for five seconds at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // The limit is measured in wall-clock time, not looper time.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper for about 0.6 s, so that what should not happen has had its chance. */
    fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    /**
     * Matches by prefix, so a toast with more text after it still counts. No toast yet counts as
     * false.
     */
    fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(text) == true }
}
