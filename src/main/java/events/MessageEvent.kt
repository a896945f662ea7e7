package events

/** A named action sent through EventBus. */
data class MessageEvent(val name: String)
