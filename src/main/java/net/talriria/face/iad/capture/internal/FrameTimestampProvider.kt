/*
 * Gives a frame's timestamp, converted from nanoseconds to milliseconds, e.g. 1_500_000_000
 * becomes 1500.
 */
package net.talriria.face.iad.capture.internal

import java.util.concurrent.TimeUnit

internal class FrameTimestampProvider(private val frame: CapturedFrame) : () -> Long {
    override fun invoke(): Long = TimeUnit.NANOSECONDS.toMillis(frame.info.timestamp)
}
