/*
 * Runs pairs of captured frames through an evaluator on a background executor and delivers
 * accepted pairs to a listener. enqueue drops a pair at once, closing both frames, unless the
 * queue is active, open, idle and has a processor. Pairs that arrive while a task runs are
 * discarded rather than queued. The worker evaluates only the second frame, and a pair reaches the
 * listener only on ValidationResult.Yes and only if the queue is still active and open. Each field
 * has its own lock, and close takes the others while holding closedLock.
 */
package net.talriria.face.iad.capture.internal

internal class PhotoProcessingQueue(
    private var processor: ImageEvaluator?
) : AutoCloseable {
    private var isClosed = false
    private var frameListener: FramePairListener? = null
    private var isActive = false
    private val executorLock = Any()
    /**
     * Its activeCount makes the queue refuse new pairs while a task runs, and shutdown in close
     * stops further submissions.
     */
    private val executor = ClockFactory.createClock()
    private val closedLock = Any()
    private val activeLock = Any()
    private val processorLock = Any()
    private val listenerLock = Any()

    /**
     * Добавить новую пару кадров в очередь
     */
    fun enqueue(controlPhoto: CapturedFrame, photo: CapturedFrame) {
        // Если условия нетребуемые для обработки - сразу очищаем фотки и выходим
        if (isRejecting()) {
            controlPhoto.close()
            photo.close()
            return
        }

        // Checks shutdown and submits under executorLock, so close cannot shut the executor down
        // between the two steps.
        synchronized(executorLock) {
            if (!executor.isShutdown) {
                executor.execute {
                    processTask(controlPhoto, photo)
                }
                return
            }
            // Очередь уже остановлена
            controlPhoto.close()
            photo.close()
        }
    }

    /**
     * Можно ли передать обработанную пару кадров слушателю
     */
    private fun canProcess(): Boolean {
        // Приём кадров выключен
        synchronized(activeLock) {
            // Unlike isRejecting, this has no busy check, because the calling task itself counts
            // in activeCount.
            if (!isActive) {
                return false
            }
        }
        // Очередь закрыта
        synchronized(closedLock) {
            if (isClosed) {
                return false
            }
        }
        // Есть ли процессор
        synchronized(processorLock) {
            if (processor != null) {
                return true
            }
        }
        return false
    }

    private fun isRejecting(): Boolean {
        // Приём кадров выключен
        synchronized(activeLock) {
            if (!isActive) {
                return true
            }
        }
        // Очередь закрыта
        synchronized(closedLock) {
            if (isClosed) {
                return true
            }
        }
        // В обработке уже что-то лежит
        val busy = synchronized(executorLock) { executor.activeCount != 0 }
        if (busy) {
            return true
        }
        // Нет процессора
        synchronized(processorLock) {
            if (processor != null) {
                return false
            }
        }
        return true
    }

    /**
     * Остановить очередь и отвязать слушателя и колбэк
     */
    override fun close() {
        // A second call finds isClosed set and does nothing. Because processTask holds
        // processorLock during evaluate and listenerLock during onFramePair, close waits for
        // either of those calls to finish.
        synchronized(closedLock) {
            if (!isClosed) {
                synchronized(executorLock) {
                    executor.shutdown()
                }
                setListener(null)
                setCallback(null)
                isClosed = true
            }
        }
    }

    /**
     * Attaches the callback to the processor set at this moment. A processor installed later
     * through setProcessor does not get it, and with no processor the call does nothing.
     */
    fun setCallback(callback: EngineListener?) {
        synchronized(processorLock) {
            processor?.onDetectionErrorListener = callback
        }
    }

    fun getListener(): FramePairListener? = synchronized(listenerLock) {
        frameListener
    }

    /**
     * Установить новый слушатель
     */
    fun setListener(value: FramePairListener?) {
        synchronized(listenerLock) {
            frameListener = value
        }
    }

    fun setProcessor(value: ImageEvaluator?) {
        synchronized(processorLock) {
            processor = value
        }
    }

    /**
     * Проверить кадр и передать пару кадров слушателю
     */
    private fun processTask(controlPhoto: CapturedFrame, photo: CapturedFrame) {
        // A task that starts after shutdown closes its frames instead of evaluating them.
        if (executor.isShutdown) {
            controlPhoto.close()
            photo.close()
            return
        }
        // processorLock stays held through evaluate, so setProcessor and setCallback wait until
        // the current evaluation ends.
        val validation = synchronized(processorLock) {
            val currentProcessor = processor
            if (currentProcessor == null) {
                controlPhoto.close()
                photo.close()
                return
            }
            // Only the second frame and its frameInfo are evaluated; controlPhoto is passed along
            // unchecked.
            currentProcessor.evaluate(photo, photo.frameInfo)
        }
        if (validation != ValidationResult.Yes) {
            controlPhoto.close()
            photo.close()
            return
        }
        // Rechecked after evaluation: if setActive(false) or close happened in the meantime, the
        // pair is dropped.
        if (!canProcess()) {
            controlPhoto.close()
            photo.close()
            return
        }
        // The queue does not close frames it hands to the listener. onFramePair runs under
        // listenerLock, so setListener and close block until it returns.
        synchronized(listenerLock) {
            if (getListener() != null) {
                val listener = getListener()!!
                listener.onFramePair(controlPhoto, photo)
                return
            }
            controlPhoto.close()
            photo.close()
        }
    }

    /**
     * Включить или выключить приём кадров
     */
    fun setActive(value: Boolean) {
        // Turning this off makes enqueue drop new pairs, and makes a task already running drop its
        // pair after evaluation.
        synchronized(activeLock) {
            isActive = value
        }
    }
}
