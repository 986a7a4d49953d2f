/*
 * Singleton factory of CloserBuilder objects whose close action closes every CapturedFrame in a
 * list, in list order.
 */
package net.talriria.face.iad.capture.internal

internal object ResourceCloser : () -> CloserBuilder {
    fun newCloser(): CloserBuilder = CloserBuilder().apply {
        c = ResourceCloser::closeAll
    }


    private fun closeAll(elements: List<CapturedFrame>) {
        for (element in elements) {
            element.close()
        }
    }


    override fun invoke(): CloserBuilder = newCloser()
}
