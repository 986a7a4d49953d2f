/*
 * Takes camera frames, caches them on one background thread, and turns a pair made of a cached
 * control frame and a newer frame into a detection payload for the result listener. onImage
 * converts each frame and queues it. analyzeFrame then adds it to photoCache. Once the cache is
 * ready, the frame either serves a pending user capture or is paired with its control and enqueued
 * in the processing queue. The queue callback and requestUserCapture both end in runCapture, which
 * builds the payload under converterLock. Each piece of shared state has its own lock, and after
 * close every public call returns without effect.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import android.os.SystemClock
import androidx.camera.core.ImageProxy
import java.util.concurrent.Executors

internal class FaceCaptureController(
    context: Context,
    iadOptions: CaptureOptions,
    private val scoreCalculator: OrientationSensor?,
    evaluator: ImageEvaluator,
) : AutoCloseable {
    private val stateLock = Any()
    /**
     * Every public entry point checks this first under stateLock; once set by close it is never
     * cleared.
     */
    private var closed = false

    private val options = iadOptions

    /**
     * This is never assigned, so buildPayload always receives null for autoConfig.
     */
    private val autoConfig: PayloadToken? = null

    private val analyzer = IadRequestBuilder(context)

    private val imageConverter = ImageConverter()

    private val frameProcessor = FrameProcessor2(imageConverter)

    private val engine = PhotoProcessingQueue(evaluator)

    private val photoCache by lazy { ResourceCloser.newCloser() }

    private val converterLock = Any()

    private val executorLock = Any()
    private val executor = Executors.newSingleThreadExecutor()

    private val cacheLock = Any()
    /**
     * -1 means no earlier capture from that source. runCapture passes the stored value on and then
     * overwrites it with the current time.
     */
    private val lastCaptureTimes = mutableMapOf(
        CaptureSource.User to -1L,
        CaptureSource.Autocapturer to -1L,
    )

    private val engineLock = Any()
    private var engineAllowed = true

    private val listenerLock = Any()
    /**
     * Set when a user capture is requested before the cache holds enough frames. The next frame
     * that fills the cache consumes it.
     */
    private var retryPending = false
    private var resultListener: DetectionResultListener? = null
    private var imageListener: DetectionImageListener? = null

    init {
        iadOptions.update(evaluator)
        setupEngine()
    }

    fun onImage(image: ImageProxy) {
        synchronized(stateLock) {
            if (closed) return
        }

        // The ImageProxy is converted on the calling thread before queueing. The shutdown check
        // and execute share executorLock, so close cannot slip in between them, and a rejected
        // frame is closed here.
        val data = imageConverter.fromProxy(image)

        synchronized(executorLock) {
            if (!executor.isShutdown) executor.execute { analyzeFrame(data) } else data.close()
        }
    }

    fun requestUserCapture() {
        synchronized(stateLock) {
            if (closed) return
        }

        if (!hasEnoughPhotos()) {
            synchronized(listenerLock) {
                // Try again later when more photos are captured
                retryPending = true
            }
            return
        }

        captureFromCache()
    }

    fun startDetection() {
        synchronized(stateLock) {
            if (closed) return
        }

        engine.isActive = true
    }

    fun stopDetection() {
        synchronized(stateLock) {
            if (closed) return
        }

        engine.isActive = false
    }

    private fun setupEngine() {
        // setEngineListener can later replace this callback, and then pairs no longer reach
        // runCapture through here.
        engine.callback = this::onPhotosPaired
    }

    private fun onPhotosPaired(controlPhoto: CapturedFrame, photo: CapturedFrame) {
        synchronized(engineLock) {
            // runCapture is what normally closes both frames, so they are closed here when it is
            // skipped.
            if (!engineAllowed) {
                controlPhoto.close()
                photo.close()
                return
            }
        }

        runCapture(CaptureSource.Autocapturer, controlPhoto, photo)
    }

    private fun pairWithControlPhoto(capturedPhoto: CapturedFrame) {
        // All data is extracted in cacheLock, so there is no need for separate lock
        val data = synchronized(cacheLock) {
            // The cached entry with the new frame's id is the control. If either frame is already
            // closed, nothing is enqueued.
            val control = photoCache[capturedPhoto.id]?.takeUnless(CapturedFrame::isClosed) ?: return
            val photo = capturedPhoto.takeUnless(CapturedFrame::isClosed) ?: return
            control.data!! to photo.data!!
        }
        System.currentTimeMillis()
        val (controlPhoto: CapturedFrame, photo: CapturedFrame) = data
        engine.enqueue(controlPhoto, photo)
        System.currentTimeMillis()
    }

    private fun captureFromCache() {
        // All data is extracted in cacheLock, so there is no need for separate lock
        val data = synchronized(cacheLock) {
            // The first listed entry becomes the photo and last() the control. Callers check
            // hasEnoughPhotos first, so the list is not empty.
            val photo = photoCache.list().first()
            val control = photoCache.last() ?: return
            control.data!! to photo.data!!
        }
        val (controlPhoto: CapturedFrame, photo: CapturedFrame) = data
        runCapture(CaptureSource.User, controlPhoto, photo)
    }

    private fun analyzeFrame(capturedFrame: CapturedFrame) {
        synchronized(cacheLock) {
            // close shuts the executor down before clearing the cache, so a task still running
            // after close closes its frame instead of caching it.
            if (executor.isShutdown) {
                capturedFrame.close()
                return
            }
            photoCache.add(capturedFrame)
        }

        // Example: with retryPending set and two cached frames, the user capture runs instead and
        // this frame is not paired.
        val canPairFrame = hasEnoughPhotos() && !consumePendingRetry()
        if (!canPairFrame) return

        pairWithControlPhoto(capturedFrame)
    }

    /**
     * A single cached frame, or a null last(), gives false.
     */
    fun hasEnoughPhotos(): Boolean = synchronized(cacheLock) { photoCache.size() >= 2 && photoCache.last() != null }

    private fun consumePendingRetry(): Boolean = synchronized(listenerLock) {
        if (retryPending) {
            retryPending = false
            // listenerLock is still held here, and requestUserCapture takes it again. This works
            // because synchronized locks are reentrant.
            requestUserCapture()
            return true
        }

        return false
    }

    fun setEngineListener(callback: PhotoProcessingQueue.PairCallback) {
        synchronized(stateLock) {
            if (closed) return
            engine.callback = callback
        }
    }

    fun setResultListener(listener: DetectionResultListener) {
        synchronized(stateLock) {
            if (closed) return
            resultListener = listener
        }
    }

    fun setImageListener(listener: DetectionImageListener) {
        synchronized(stateLock) {
            if (closed) return
            imageListener = listener
        }
    }

    private fun runCapture(source: CaptureSource, controlPhoto: CapturedFrame, photo: CapturedFrame) {
        // Detection stops first so the queue produces no further pairs while this capture is
        // built.
        stopDetection()

        // The whole build holds converterLock, which updateOptions also takes, so options cannot
        // change midway.
        val payload = synchronized(converterLock) {
            val options = options
            val stepConfig = options.stepConfig
            val steps = stepConfig.steps
            val defaultStepIndex = stepConfig.defaultStepIndex

            // The default step gives the main capture and the one shown to the image listener.
            // Every other step is converted separately below.
            val step = steps[defaultStepIndex]
            val capture = when (step.mode) {
                CaptureMode.Rgb -> imageConverter.convert(photo, photo.info, step.info!!)
                CaptureMode.Depth -> imageConverter.convert(photo)
            }

            imageListener?.onImage(capture.image)

            val otherCaptures = steps
                .filterIndexed { index, _ -> index != defaultStepIndex }
                .map { otherStep ->
                    when (otherStep.mode) {
                        CaptureMode.Rgb -> imageConverter.convert(photo, photo.info, otherStep.info!!)
                        CaptureMode.Depth -> imageConverter.convert(photo)
                    }
                }
            val videoResult = options.stepConfig.videoAnalyzerOptions?.let {
                frameProcessor.process(photo, it.frameCount, it.videoActionOptions)
            }
            // The photo is closed only after every conversion that reads it.
            photo.close()

            val controlImageStep = options.stepConfig.controlImageStep
            val control = when (controlImageStep.mode) {
                CaptureMode.Rgb -> imageConverter.convert(controlPhoto, controlPhoto.info, controlImageStep.info!!)
                CaptureMode.Depth -> imageConverter.convert(controlPhoto)
            }
            controlPhoto.close()
            val currentScore = scoreCalculator?.let { sensor ->
                val timeDiff = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                val correctCaptureTime = capture.timeFor(timeDiff)
                sensor.nearestAzimuth(correctCaptureTime)
            }
            // getValue cannot fail because the map is prefilled for both sources. The first
            // capture from a source passes -1.
            val lastCaptureTime = lastCaptureTimes.getValue(source)
            lastCaptureTimes[source] = System.currentTimeMillis()
            analyzer.buildPayload(
                control = control,
                capture = capture,
                videoResults = videoResult,
                otherCaptures = otherCaptures,
                options = options,
                lastCaptureTime = lastCaptureTime,
                currentOrientationScore = currentScore,
                autoConfig = autoConfig,
            )
        }

        val response = DetectionResult2(payload)
        // The listener is called after converterLock is released.
        resultListener?.onResult(response)
    }

    override fun close() {
        synchronized(stateLock) {
            if (closed) return

            // The executor stops first so no new frames are queued. The engine and cache are torn
            // down next, and closed is set last, all inside stateLock.
            synchronized(executorLock) { executor.shutdown() }
            resultListener = null
            imageListener = null

            engine.close()
            synchronized(cacheLock) {
                photoCache.clear()
            }
            closed = true
        }
    }

    fun updateOptions(evaluator: ImageEvaluator) {
        synchronized(converterLock) {
            options.update(evaluator)
        }
        // The processor is swapped outside converterLock, after the options have been updated.
        engine.processor = evaluator
    }
}
