package androidx.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import loader.ImageLoader
import pager.BannerPagerAdapter
import pager.BannerViewPager

/**
 * The base Banner's layout
 */

class BannerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    ViewPager.OnPageChangeListener {
    /** The transition interval */
    private var intervalMillis = DEFAULT_DELAY_TIME
    /** Whether auto-scroll is enabled */
    private var autoPlay = false
    /** Allow infinite rounds */
    private var infiniteLoop = false
    /** Scroll duration */
    private var scrollDuration = DEFAULT_SCROLL_TIME

    /** View cache pool */
    private val viewCache = ArrayList<View>()
    /** BannerViewPager */
    private val viewPager = BannerViewPager(context)
    /** The real banner picture */
    private val items = ArrayList<kotlin.Any?>()
    /** Image loading framework */
    private var imageLoader: ImageLoader? = null
    /** Scroll to next view */
    private val scrollHandler =
        ScrollHandler(ScrollToNextTask())
    /** Set the current select view Listener */
    private val pageListeners = ArrayList<ViewPager.OnPageChangeListener>()
    /** Listeners notified after new data has been set */
    private val scrollListeners = ArrayList<() -> Unit>()
    /** The real number of banner */
    val realCount: Int
        get() = items.size

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout)
        intervalMillis =
            attributes.getInteger(R.styleable.BannerLayout_delay_time, DEFAULT_DELAY_TIME)
        infiniteLoop =
            attributes.getBoolean(R.styleable.BannerLayout_is_auto_loop, false)
        scrollDuration =
            attributes.getInteger(R.styleable.BannerLayout_scroll_time, DEFAULT_SCROLL_TIME)
        attributes.recycle()

        viewPager.addOnPageChangeListener(this)
    }

    /** Auto rotation task */
    private inner class ScrollToNextTask : () -> Unit {

        override fun invoke() {
            
            viewPager.currentItem = ++viewPager.currentItem
        }
    }
    /**
     * The real position convert from the pages position
     * @param position
     */
    
    private fun toRealPosition(position: Int): Int {
        // Only a non-empty list is ever stored, so realCount is nonzero once data is set.
        return position % realCount
    }

    /**
     * Starts or stops the automatic scrolling
     * @param autoPlay    Automatic broadcast
     */
    private fun setAutoPlay(autoPlay: Boolean): BannerLayout {
        this.autoPlay = autoPlay
        // Clears pending messages first so enabling twice never runs two scroll loops.
        stopAutoPlay()
        when (autoPlay) {
            true -> scrollHandler.scheduleNext(intervalMillis)
            false -> scrollHandler.sendStop()
        }
        return this
    }

    /**
     * Posts the scroll messages on the main thread
     */
    private class ScrollHandler internal constructor(private val action: () -> Unit) :
        Handler(Looper.getMainLooper()) {
        /**
         * Removes all pending messages
         */
        internal fun cancelAll() {
            removeCallbacksAndMessages(null)
        }

        /**
         * stop the event
         */
        internal fun sendStop() {
            sendEmptyMessage(MSG_WHAT_STOP)
        }

        /**
         * Schedules a scroll to the next page
         *
         * @param delayTime delay time
         */
        internal fun scheduleNext(delayTime: Int) {
            sendMessageDelayed(
                Message.obtain(
                    this, MSG_WHAT_SCROLL,
                    delayTime, 0
                ), delayTime.toLong()
            )
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Any incoming message drops queued scrolls, so a stop message cancels the loop and a
            // scroll leaves only the one it reposts.
            if (hasMessages(MSG_WHAT_SCROLL)) removeMessages(MSG_WHAT_SCROLL)
            if (msg.what == MSG_WHAT_SCROLL) {
                action.invoke()
                // The interval travels in arg1, so each scroll reposts itself with the same delay.
                scheduleNext(msg.arg1)
            }
        }
    }

    /**
     * Stop the automatic roll
     */
    fun stopAutoPlay() {
        scrollHandler.cancelAll()
    }

    /** Auto play runs only while the banner is on screen: it resumes on attach, stops on detach. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoPlay) setAutoPlay(true)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    
    fun setData(items: List<Any>,
                autoPlay: Boolean = true): BannerLayout {
        // An empty list keeps the previous items and auto play state.
        if (items.isEmpty()) return this
        this.items.clear()
        this.items.addAll(items)
        removeView(viewPager)
        viewPager.setInfiniteLoop(infiniteLoop)
        viewPager.setScrollDuration(scrollDuration)
        // Throws IllegalArgumentException unless setImageLoader was called first.
        viewPager.adapter = BannerPagerAdapter(items, requireNotNull(imageLoader), viewCache)
        // Starts near the middle of the index range, rounded down to a multiple of the item count,
        // so the page maps to real position 0 and can scroll far either way. With 4 items,
        // 1073741823 % 4 = 3, so the start page is 1073741820.
        viewPager.currentItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % this.items.size
        // Re-added at index 0 so the pager stays beneath any other children.
        addView(viewPager, 0)
        setAutoPlay(autoPlay)
        // Runs after the adapter and auto play are in place.
        scrollListeners.forEach { it() }
        return this
    }
    /**
     * Set image loading, this can not set, need to specify an image loading framework
     * @param imageLoader    Image loading framework
     */
    
    fun setImageLoader(imageLoader: ImageLoader): BannerLayout {
        this.imageLoader = imageLoader
        return this
    }

    override fun onPageScrollStateChanged(state: Int) {
        pageListeners.forEach { it.onPageScrollStateChanged(state) }
        // Dragging halts auto scrolling. Idle restarts it with a full interval. Settling only
        // cancels.
        if (autoPlay) {
            stopAutoPlay()
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    scrollHandler.scheduleNext(intervalMillis)
                }
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    scrollHandler.sendStop()
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float,
                                 positionOffsetPixels: Int
    ) {
        pageListeners.forEach {
            it.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels)
        }

    }

    override fun onPageSelected(position: Int) {

        pageListeners.forEach { it.onPageSelected(toRealPosition(position)) }
    }

    companion object {
        private const val MSG_WHAT_SCROLL = 1
        private const val MSG_WHAT_STOP = 2
        private const val DEFAULT_DELAY_TIME = 2000
        private const val DEFAULT_SCROLL_TIME = 800
    }

}
