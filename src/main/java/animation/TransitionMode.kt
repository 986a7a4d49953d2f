package animation

/** Direction of a horizontal screen change: INNER goes deeper (enters from the right), OUTER goes back. */
enum class TransitionMode { INNER, OUTER }
