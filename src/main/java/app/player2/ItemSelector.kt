/*
 * Tracks one selected item and plays the file named by its getName() through a player from
 * PlayerFactory, registering itself as that player's callback at construction. Selecting a
 * different name, or any name while idle, starts playback; selecting the playing name seeks back
 * to the start. Player events are passed to the listener: onPlay calls onDeselected, while pause,
 * stop and rewind call onSelected and then clear the selection.
 */
package app.player2

class ItemSelector<T : ItemSelector.Selectable?> : PlayerCallback {

    interface Selectable {

        fun getId(): String?

        fun getName(): String?
    }

    interface SelectionListener<T> {

        fun onSelected(item: T?)

        fun onDeselected(item: T?)
    }

    private var selected: T? = null
    private var listener: SelectionListener<T>? = null
    private val subscription: BasePlayer

    init {
        subscription = PlayerFactory.INSTANCE.createPlayer()
        subscription.setListener(this)
    }

    fun select(item: T?) {
        // Nameless items are ignored, because the name is what gets played.
        if (item == null || item.getName().isNullOrEmpty()) {
            return
        }

        if (subscription.isPlaying()) {
            // Compares names, not ids, so two items sharing a name count as the same sound.
            if (item.getName() != selected?.getName()) {
                // start another sound
                selected = item
                subscription.playFile(item.getName(), true)
            } else {
                // stop current sound
                refresh()
            }
        } else {
            // start new sound
            selected = item
            subscription.playFile(item.getName(), true)
        }
    }

    fun isSelected(item: T?): Boolean {
        // If nothing is selected, an item whose getId() returns null still gives true, since
        // selected?.getId() is then null too.
        return item != null && item.getId() == selected?.getId()
    }

    fun isActive(): Boolean {
        return subscription.isPlaying()
    }

    fun clearSelection() {
        selected = null
    }

    fun setListener(listener: SelectionListener<T>?) {
        this.listener = listener
    }

    fun stopSubscription() {
        subscription.pause()
    }

    /**
     * Acts only while playing, and leaves the selection unchanged.
     */
    fun refresh() {
        if (subscription.isPlaying()) {
            subscription.seekToStart()
        }
    }

    override fun onPlay() {
        val item = selected
        if (item != null) {
            listener?.onDeselected(item)
        }
    }

    override fun onPause() {
        val item = selected
        if (item != null) {
            listener?.onSelected(item)
            clearSelection()
        }
    }

    override fun onStop() {
        val item = selected
        if (item != null) {
            listener?.onSelected(item)
            clearSelection()
        }
    }

    override fun onRewind() {
        val item = selected
        if (item != null) {
            listener?.onSelected(item)
            clearSelection()
        }
    }
}
